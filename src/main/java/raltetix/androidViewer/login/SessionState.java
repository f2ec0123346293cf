/*
 * Models a session's state as singleton subclasses (Idle, Ready and Failed), alongside integer
 * codes for idle, ready and failed. Each subclass exposes one shared INSTANCE built through the
 * marker constructor, so a state can be checked by reference. DEFAULT is a Companion object, not a
 * SessionState.
 */
package raltetix.androidViewer.login;

import androidx.annotation.NonNull;
import app.core.NoInstances;

public abstract class SessionState
{
  public static final int STATE_FAILED = 4;
  
  public static final int STATE_IDLE = 0;
  
  public static final int STATE_READY = 3;
  
  @NonNull
  public static final Companion DEFAULT = new Companion((NoInstances)null);
  
  private SessionState() {}
  
  /**
   * The marker argument is never read; passing null only selects this public constructor, which
   * delegates to the private one.
   */
  public SessionState(NoInstances marker)
  {
    this();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    /**
     * Same pattern as SessionState: the ignored marker exposes a private constructor.
     */
    public Companion(NoInstances marker)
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
      super((NoInstances)null);
    }
  }
  
  public static final class Idle extends SessionState
  {
    @NonNull
    public static final Idle INSTANCE = new Idle();
    
    private Idle()
    {
      super((NoInstances)null);
    }
  }
  
  public static final class Ready extends SessionState
  {
    @NonNull
    public static final Ready INSTANCE = new Ready();
    
    private Ready()
    {
      super((NoInstances)null);
    }
  }
}
