/* Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): only what MainActivity calls. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(String transNo, boolean isSuc, String msg);
}
