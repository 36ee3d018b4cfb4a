/* Stand-in for libmsaoaidsec.so, the native library of the MSA OAID SDK (com.bun.miitmdid),
 * which no registry serves and which has no build for the JVM: WboApplication.onCreate loads it by
 * name. It exports nothing; the SDK's Java side is the stand-in in stubs/com/bun/miitmdid.
 * scripts/prepare.sh builds it into target/native, which surefire puts on java.library.path. */
typedef int msaoaidsec_placeholder;
