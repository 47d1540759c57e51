// Stand-in for BeeCloud's cn.beecloud.async.BCResult (not served by Maven Central): the base of
// every result a BeeCloud call hands back.
package cn.beecloud.async;

public interface BCResult {
}
