/*
 * Deprecated parameter bean. Each setter forwards one value to FlagsUtil together with the
 * inherited params store. The class has no getters, and no value is checked here before it is
 * written.
 */
package app.core;

@Deprecated
public class LegacySettings extends AbstractParamBean{

    public LegacySettings(ParamStore settings) {
        super(settings);
    }

    public void setMode(int newMode){
        FlagsUtil.setMode(params,newMode);
    }

    public void setFlags(int newFlag){
        FlagsUtil.setFlags(params,newFlag);
    }

    public void setLimit(int limit){
        FlagsUtil.setLimit(params,limit);
    }

    public void setOffset(int offset){
        FlagsUtil.setOffset(params,offset);
    }

    public void setEnabled(boolean enabled){
        FlagsUtil.setEnabled(params,enabled);
    }

    public void setVisible(boolean visible){
        FlagsUtil.setVisible(params,visible);
    }
}
