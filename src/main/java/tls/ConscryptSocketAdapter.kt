/*
 * Adapts Conscrypt-backed SSL sockets for OkHttp. It reports support from ConscryptPlatform and
 * acts only on sockets that Conscrypt recognizes: before the handshake it turns on session tickets
 * and sets the ALPN protocol names, and afterwards it reads back the negotiated application
 * protocol.
 */
package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

/**
 * Socket adapter that configures sockets through Conscrypt.
 */
internal class ConscryptSocketAdapter : SocketAdapter {
  override fun isSupported(): Boolean = ConscryptPlatform.isSupported

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // Sockets from other providers get null here instead of a Conscrypt call.
    if (matchesSocket(sslSocket)) {
      return Conscrypt.getApplicationProtocol(sslSocket)
    }

    return null
  }

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(sslSocket)
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    // Non-Conscrypt sockets are left unchanged; the hostname argument is not used by this adapter.
    if (!matchesSocket(sslSocket)) return
    Conscrypt.setUseSessionTickets(sslSocket, true)

    val namesArray = Platform.alpnProtocolNames(protocols)
    Conscrypt.setApplicationProtocols(sslSocket, namesArray.toTypedArray())
  }
}
