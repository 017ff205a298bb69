/*
 * Detects once, when the class loads, whether the code runs in a Netscape or Microsoft browser VM,
 * then grants or revokes networking or property privileges through that browser's security API.
 * Outside both browsers c_browser stays UNKNOWN and both methods do nothing. Each call handles one
 * permission code, and any value other than NETWORKING or PROPERTIES is ignored.
 */
package com.qualelio.util.security;

public class PermissionsManager
{
    /**
     * These are plain codes compared with ==, not bit flags, so a combined value such as 1 | 2 = 3
     * matches neither.
     */
    public final static int NETWORKING                  = 1;
    public final static int PROPERTIES                  = 2;
    
    /**
     * The browser codes reuse the values 1 and 2 of the permission codes, so only the constant
     * used tells them apart.
     */
    public final static int UNKNOWN                     = 0;
    public final static int NETSCAPE                    = 1;
    public final static int MICROSOFT                   = 2;
    
    private static int c_browser  = UNKNOWN;
    
    static
    {
        String sVendor = System.getProperty("java.vendor");
        String sBrowser = System.getProperty("browser");
        
        // Both properties must be set and must agree, matched as lowercase substrings: a Netscape
        // vendor with a browser value that lacks netscape leaves UNKNOWN.
        if (sVendor != null && sBrowser != null)
        {
            if (sVendor.toLowerCase().indexOf("netscape") != -1 &&
                sBrowser.toLowerCase().indexOf("netscape") != -1)
            {
                System.out.println("Host Environment: Netscape");
                c_browser = NETSCAPE;
            }
            else if (sVendor.toLowerCase().indexOf("microsoft") != -1 &&
                     sBrowser.toLowerCase().indexOf("activex") != -1)
            {
                System.out.println("Host Environment: Microsoft");
                c_browser = MICROSOFT;
            }
        }
    }
    
    private PermissionsManager()
    {
    }
    
    public static int getBrowser()
    {
        return c_browser;
    }
    
    public static void enablePermissions(int permission)
    {
        if (c_browser == NETSCAPE)
        {
            if (permission == NETWORKING)
            {
                netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
            }
            
            if (permission == PROPERTIES)
            {
                netscape.security.PrivilegeManager.enablePrivilege("UniversalPropertyRead");
            }
        }
        else if (c_browser == MICROSOFT)
        {
            if (permission == NETWORKING)
            {
                System.out.println("MS: asserting NETIO permission");
                // Networking is granted here through the SYSTEM permission, while
                // disablePermissions denies NETIO.
                com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.SYSTEM);
            }
            
            if (permission == PROPERTIES)
            {
            	System.out.println("MS: asserting PROPERTY permission");
                com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.PROPERTY);
            }
        }
    }
    
    public static void disablePermissions(int permission)
    {
        if (c_browser == NETSCAPE)
        {
            if (permission == NETWORKING)
            {
                netscape.security.PrivilegeManager.disablePrivilege("UniversalConnect");
            }
            
            if (permission == PROPERTIES)
            {
                netscape.security.PrivilegeManager.disablePrivilege("UniversalPropertyRead");
                // Revoking PROPERTIES on Netscape drops write as well as read, though enabling
                // grants only read.
                netscape.security.PrivilegeManager.disablePrivilege("UniversalPropertyWrite");
            }
        }
        else if (c_browser == MICROSOFT)
        {
            if (permission == NETWORKING)
            {
                com.ms.security.PolicyEngine.denyPermission(com.ms.security.PermissionID.NETIO);
            }
            
            if (permission == PROPERTIES)
            {
                com.ms.security.PolicyEngine.denyPermission(com.ms.security.PermissionID.PROPERTY);
            }
        }
    }
}
