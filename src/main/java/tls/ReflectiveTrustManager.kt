/*
 * Cleans a certificate chain by invoking checkMethod reflectively on target. It passes the X509
 * array, the fixed auth type "RSA" and the hostname, then casts the result to the cleaned chain.
 * Equality depends only on the identity of trustManager.
 */
package tls

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

/**
 * Checks a certificate chain by invoking a trust check method through reflection.
 */
internal class ReflectiveTrustManager(
  private val trustManager: X509TrustManager,
  private val target: Any,
  private val checkMethod: Method
) : CertificateChainCleaner() {
  override fun clean(
    chain: List<Certificate>,
    hostname: String
  ): List<Certificate> {
    try {
      @Suppress("UNCHECKED_CAST")
      return checkMethod.invoke(
        target,
        (chain as List<X509Certificate>).toTypedArray(),
        "RSA",
        hostname
      ) as List<Certificate>
    } catch (e: InvocationTargetException) {
      // A failure thrown inside the invoked method arrives wrapped in InvocationTargetException
      // and becomes SSLPeerUnverifiedException, with the wrapper kept as its cause.
      throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
    } catch (e: IllegalAccessException) {
      // An access failure means checkMethod cannot be called on target, so it is treated as an
      // impossible state rather than as a peer error.
      throw AssertionError(e)
    }
  }

  /**
   * target and checkMethod play no part in equality or hashing.
   */
  override fun equals(other: Any?): Boolean {
    return other is ReflectiveTrustManager &&
        other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }
}
