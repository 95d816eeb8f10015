/* Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): only what MainActivity calls. */
package com.vivo.unionsdk.open;

public class VivoConstants {
	public enum JumpType {
		FORUM
	}
}
