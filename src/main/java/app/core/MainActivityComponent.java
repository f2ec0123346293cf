package app.core;

import raltetix.androidViewer.login.MainActivity;

public interface MainActivityComponent {
    void injectMainActivity(MainActivity activity);
}
