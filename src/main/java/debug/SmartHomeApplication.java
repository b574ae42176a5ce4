/*
 * Application subclass adding no members; all behavior comes from MyAPP.
 */
package debug;

import com.obdafen.commonlib.application.MyAPP;

public class SmartHomeApplication extends MyAPP{
}
