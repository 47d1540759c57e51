/* Stand-in for TuSDK (org.lasque.tusdk, not served by Maven Central): an effect with named arguments (the face effects); submitted values are what the effect applies. */
package org.lasque.tusdk.video.editor;

import org.lasque.tusdk.core.seles.SelesParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TuSdkMediaArgsEffect extends TuSdkMediaEffectData {
    private final List<SelesParameters.FilterArg> args = new ArrayList<>();
    private final Map<String, Float> submitted = new HashMap<>();

    protected TuSdkMediaArgsEffect(TuSdkMediaEffectDataType type, String... keys) {
        super(type);
        for (String k : keys) args.add(new SelesParameters.FilterArg(k, 0f));
    }

    public SelesParameters.FilterArg getFilterArg(String key) {
        for (SelesParameters.FilterArg a : args) {
            if (a.equalsKey(key)) return a;
        }
        return null;
    }

    public List<SelesParameters.FilterArg> getFilterArgs() {
        return args;
    }

    /** Sets one argument (0..1) and applies it. */
    public void submitParameter(String key, float value) {
        SelesParameters.FilterArg a = getFilterArg(key);
        if (a == null) return;
        a.setPrecentValue(value);
        submitted.put(key, a.getValue());
    }

    /** Applies every argument as it stands. */
    public void submitParameters() {
        for (SelesParameters.FilterArg a : args) submitted.put(a.getKey(), a.getValue());
    }

    /** The value last applied for the key, or null. */
    public Float getSubmittedValue(String key) {
        return submitted.get(key);
    }
}
