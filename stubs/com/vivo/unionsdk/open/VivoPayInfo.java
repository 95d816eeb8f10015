/* Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): only what MainActivity calls. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
	public String productName, productDes, productPrice, vivoSignature, appId, transNo, uid;

	public static class Builder {
		private final VivoPayInfo info = new VivoPayInfo();

		public Builder setProductName(String v) { info.productName = v; return this; }

		public Builder setProductDes(String v) { info.productDes = v; return this; }

		public Builder setProductPrice(String v) { info.productPrice = v; return this; }

		public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }

		public Builder setAppId(String v) { info.appId = v; return this; }

		public Builder setTransNo(String v) { info.transNo = v; return this; }

		public Builder setUid(String v) { info.uid = v; return this; }

		public VivoPayInfo build() { return info; }
	}
}
