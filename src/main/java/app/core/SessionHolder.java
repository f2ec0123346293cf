package app.core;

public interface SessionHolder {
    @Nullable
    @Getter
    Session getSession();

    @Setter
    void setSession(@Nullable Session session);
}
