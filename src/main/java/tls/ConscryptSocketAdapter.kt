package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform as ConscryptSupport
import okhttp3.internal.platform.Platform as ProtocolSupport

/**
 * Socket adapter that configures sockets through Conscrypt.
 */
internal class ConscryptPlatform : SocketPlatform {
  override val isSupported: Boolean get() = ConscryptSupport.isSupported

  /**
   * Non-Conscrypt sockets report no negotiated protocol rather than failing.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    if (isConscrypt(sslSocket)) {
      return Conscrypt.getApplicationProtocol(sslSocket)
    }

    return null
  }

  override fun isConscrypt(sslSocket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(sslSocket)
  }

  override fun configureSocket(
    sslSocket: SSLSocket,
    hostName: String,
    protocols: List<Protocol>
  ) {
    // Sockets from other providers are left unconfigured.
    if (!isConscrypt(sslSocket)) return
    Conscrypt.setUseSessionTickets(sslSocket, true)

    // The names come from protocols and are passed to Conscrypt in the same order.
    val namesArray = ProtocolSupport.alpnProtocolNames(protocols)
    Conscrypt.setApplicationProtocols(sslSocket, namesArray.toTypedArray())
  }
}
