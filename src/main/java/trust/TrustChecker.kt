package trust

import java.security.cert.Certificate
import java.security.cert.X509Certificate

/** Stands in for OkHttp's CertificateChainCleaner, in the form its two copies override. */
abstract class TrustChecker {
    abstract fun checkServerTrusted(hostname: String, chain: List<X509Certificate>): List<Certificate>
}
