package raltetix.androidViewer.login;

import app.core.NonNull;
import app.core.NoInstanceHolder;

/**
 * Each nested state is a single shared INSTANCE, so states can be compared by identity.
 */
public abstract class SessionState
{
  public static final int STATE_FAILED = 4;
  
  public static final int STATE_IDLE = 0;
  
  public static final int STATE_READY = 3;
  
  @NonNull
  public static final Companion DEFAULT = new Companion((NoInstanceHolder)null);
  
  private SessionState() {}
  
  /**
   * The marker only selects this constructor overload; every call shown passes null.
   */
  public SessionState(NoInstanceHolder marker)
  {
    this();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(NoInstanceHolder marker)
    {
      this();
    }
  }
  
  public static final class Failed extends SessionState
  {
    @NonNull
    public static final Failed INSTANCE = new Failed();
    
    private Failed()
    {
      super((NoInstanceHolder)null);
    }
  }
  
  public static final class Idle extends SessionState
  {
    @NonNull
    public static final Idle INSTANCE = new Idle();
    
    private Idle()
    {
      super((NoInstanceHolder)null);
    }
  }
  
  public static final class Ready extends SessionState
  {
    @NonNull
    public static final Ready INSTANCE = new Ready();
    
    private Ready()
    {
      super((NoInstanceHolder)null);
    }
  }
}
