/*
 * Permission on a named resource whose actions, a comma-separated list of read, subscribe and
 * control, are turned into a bit mask when constructed. implies grants a request when the names
 * match under BasicPermission and every requested bit is in this mask, and equals compares name
 * and mask.
 */
package MDR.resource;

import java.io.Serializable;
import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.StringTokenizer;

/*
 * Definizione dei permessi relativi all'uso di risorse:
 * -) lettura
 * -) sottoscrizione dati
 * -) controllo
 */

public class ResourceAccessPermission extends BasicPermission implements Serializable
{
	private String resourceName;
	private String actions;

	private int mask;

	private static final int READ = 0x1;	// Bit 0
	private static final int SUBSCRIBE = 0x2;	// Bit 1
	private static final int CONTROL = 0x4; // Bit 2

	private static final int ALL = 0x0;
	private static final int NONE = 0x0;

	public ResourceAccessPermission(String name, String actions)
	{
		super(name);
		this.resourceName = name;
		this.actions = actions;
		init(actions);
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		if (!(obj instanceof ResourceAccessPermission)) return false;

		if (!super.equals(obj)) return false;
		ResourceAccessPermission resAccOther = (ResourceAccessPermission)obj;

		return resAccOther.mask == this.mask;
	}

	public String getActions() {
		// Returns the action string as given, not one rebuilt from the mask.
		return new String(this.actions);
		}

	/**
	 * Tokens are trimmed and compared ignoring case; unknown tokens add nothing, so "read,
	 * Control, foo" yields 0x1|0x4 = 0x5.
	 */
	private int getMask(String actions)
	{
		StringTokenizer tk = new StringTokenizer(actions, ",");
		int mask = NONE;

		String singleToken =  null;

		while (tk.hasMoreTokens()) {
			singleToken = tk.nextToken().trim();

			if (singleToken.toUpperCase().equals("READ")) mask |= READ;
			if (singleToken.toUpperCase().equals("SUBSCRIBE")) mask |= SUBSCRIBE;
			if (singleToken.toUpperCase().equals("CONTROL")) mask |= CONTROL;}
			return mask;
			}

	/**
	 * Uses only the name; equal permissions share a name, so this stays consistent with equals.
	 */
	public int hashCode() {
		return this.resourceName.hashCode();}

	public boolean implies(Permission permission)	{
		if (!(permission instanceof ResourceAccessPermission)) return false;
		if (!super.implies(permission)) return false;

		ResourceAccessPermission resAccPermission = (ResourceAccessPermission)permission;
		// Subset test: granted "read,subscribe" (0x3) implies "subscribe" (0x2 & 0x3 = 0x2) but
		// not "control" (0x4 & 0x3 = 0).
		return (resAccPermission.mask & this.mask) == resAccPermission.mask;}

	/** None of its own, so the policy keeps apart two grants of one name with their actions. */
	public PermissionCollection newPermissionCollection()	{
		return null;}

	private void init(String actions)	{
		mask = getMask(actions);
		}

	public String toString()	{
		return new String(new StringBuffer("ResourceAccessPermission  ").append(resourceName).append("  ").
		append(actions).toString());
		}

}
