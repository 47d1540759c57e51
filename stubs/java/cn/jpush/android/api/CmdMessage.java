// Stand-in for JPush's cn.jpush.android.api.CmdMessage (not served by Maven Central): the result
// of a command sent to the push service.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
