package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Stands in for OkHttp's SocketAdapter, in the form ConscryptPlatform overrides. */
internal interface SocketPlatform {
  val isSupported: Boolean
  fun getSelectedProtocol(sslSocket: SSLSocket): String?
  fun isConscrypt(sslSocket: SSLSocket): Boolean
  fun configureSocket(sslSocket: SSLSocket, hostName: String, protocols: List<Protocol>)
}
