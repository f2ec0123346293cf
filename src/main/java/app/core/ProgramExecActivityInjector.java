package app.core;

import com.raltetix.rx.remote.ProgramExecActivity;

public interface ProgramExecActivityInjector {
    void injectProgramExecActivity(ProgramExecActivity activity);
}
