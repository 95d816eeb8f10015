/* Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): only what MainActivity calls. */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
	public final String roleId, roleLevel, roleName, realmId, realmName;

	public VivoRoleInfo(String roleId, String roleLevel, String roleName, String realmId, String realmName) {
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.roleName = roleName;
		this.realmId = realmId;
		this.realmName = realmName;
	}
}
