// Stand-in for the Sunmi printer service's AIDL callback type (woyou.aidlservice.jiuiv5), which
// no registry here serves. The app passes null wherever the service takes a callback, so the type
// carries no methods of its own.
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;

/**
 * Sunmi's ICallback declares result callbacks such as onRunResult and onRaiseException, and none
 * exist here.
 */
public interface ICallback extends IInterface {
}
