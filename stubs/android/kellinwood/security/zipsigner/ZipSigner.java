// Stand-in for kellinwood's zipsigner (not served here), only so that ExportapkActivity's unused
// signApk compiles: it signs nothing and says so.
package kellinwood.security.zipsigner;

public class ZipSigner {
	public void setKeymode(String mode) {
	}

	public void signZip(String input, String output) throws Exception {
		throw new UnsupportedOperationException("APK signing is done by the server's build service");
	}
}
