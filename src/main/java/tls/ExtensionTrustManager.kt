/*
 * Cleans a server certificate chain by passing it to Android's X509TrustManagerExtensions, which
 * returns the verified chain for the hostname. A failed check is rethrown as
 * SSLPeerUnverifiedException. Two instances are equal exactly when they wrap the identical trust
 * manager object.
 */
package tls

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

internal class ExtensionTrustManager(
  private val trustManager: X509TrustManager,
  private val extensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
  @Suppress("UNCHECKED_CAST")
  override fun clean(
    chain: List<Certificate>,
    hostname: String
  ): List<Certificate> {
    try {
      // The auth type is fixed to "RSA". The cast assumes every element is an X509Certificate; any
      // other type escapes as ClassCastException rather than an SSL error.
      return extensions.checkServerTrusted(
        (chain as List<X509Certificate>).toTypedArray(),
        "RSA",
        hostname
      )
    } catch (ce: CertificateException) {
      throw SSLPeerUnverifiedException(ce.message).apply { initCause(ce) }
    }
  }

  /**
   * Equality and hashCode use only trustManager identity and ignore extensions.
   */
  override fun equals(other: Any?): Boolean {
    return other is ExtensionTrustManager &&
            other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }
}
