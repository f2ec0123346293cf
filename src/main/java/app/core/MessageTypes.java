/*
 * Groups integer message codes. Holder classes expose them as int constants, while enums pair each
 * constant with a code. Each ValueEnum enum marks its constants with @SerializedName strings, so
 * Gson reads and writes them by those numeric strings, and getValue and getCode return the same
 * field. ProtocolMessageId alone offers a reverse lookup from code to constant.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.NoSuchElementException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.SourceDebugExtension;

/**
 * INSTANCE is the only object ever made; the nested types hold the actual codes.
 */
public final class MessageTypes {
   @NonNull
   public static final MessageTypes INSTANCE = new MessageTypes();

   private MessageTypes() {
   }

   /**
    * Capability codes cover 0 to 3 and 5 to 8, with no constant for 4. Like every int holder here,
    * these are compile-time constants that callers inline, so changing a value means recompiling
    * the callers.
    */
   public static final class CapabilityType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      public static final int VALUE_5 = 5;
      public static final int VALUE_6 = 6;
      public static final int VALUE_7 = 7;
      public static final int VALUE_8 = 8;
      /**
       * INSTANCE plus the private constructor makes each holder a single-object namespace.
       */
      @NonNull
      public static final CapabilityType INSTANCE = new CapabilityType();

      private CapabilityType() {
      }
   }

   public static final class ChunkType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      @NonNull
      public static final ChunkType INSTANCE = new ChunkType();

      private ChunkType() {
      }
   }

   /**
    * Defines only code 0, as FlagType does.
    */
   public static final class ClipboardType {
      public static final int VALUE_0 = 0;
      @NonNull
      public static final ClipboardType INSTANCE = new ClipboardType();

      private ClipboardType() {
      }
   }

   /**
    * Connection codes run from 0 to 3 without gaps.
    */
   public static final class ConnectionType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      @NonNull
      public static final ConnectionType INSTANCE = new ConnectionType();

      private ConnectionType() {
      }
   }

   /**
    * Error codes run from 0 to 6 without gaps.
    */
   public static final class ErrorCode {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      public static final int VALUE_4 = 4;
      public static final int VALUE_5 = 5;
      public static final int VALUE_6 = 6;
      @NonNull
      public static final ErrorCode INSTANCE = new ErrorCode();

      private ErrorCode() {
      }
   }

   public static final class FileType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      @NonNull
      public static final FileType INSTANCE = new FileType();

      private FileType() {
      }
   }

   public static final class FlagType {
      public static final int VALUE_0 = 0;
      @NonNull
      public static final FlagType INSTANCE = new FlagType();

      private FlagType() {
      }
   }

   public static final class LevelType {
      public static final int VALUE_0 = 0;
      /**
       * Each code has two names, so VALUE_0 equals VALUE_0_ALT and VALUE_1 equals VALUE_1_ALT. A
       * switch cannot list both names of one value as separate cases, because the case labels
       * would duplicate.
       */
      public static final int VALUE_0_ALT = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_1_ALT = 1;
      @NonNull
      public static final LevelType INSTANCE = new LevelType();

      private LevelType() {
      }
   }

   /**
    * Message ids run from -1 to 16, with Unknown first at -1, so each ordinal is one more than its
    * code. Code lookups must go through getCode or findByCode, never ordinal().
    */
   public static enum ProtocolMessageId implements ValueEnum {
      /**
       * Gson reads and writes each constant by this string rather than its Java name. A JSON id
       * with no matching constant, such as "17", comes back as null.
       */
      @SerializedName("-1")
      Unknown(-1),
      @SerializedName("0")
      _0(0),
      @SerializedName("1")
      _1(1),
      @SerializedName("2")
      _2(2),
      @SerializedName("3")
      _3(3),
      @SerializedName("4")
      _4(4),
      @SerializedName("5")
      _5(5),
      @SerializedName("6")
      _6(6),
      @SerializedName("7")
      _7(7),
      @SerializedName("8")
      _8(8),
      @SerializedName("9")
      _9(9),
      @SerializedName("10")
      _10(10),
      @SerializedName("11")
      _11(11),
      @SerializedName("12")
      _12(12),
      @SerializedName("13")
      _13(13),
      @SerializedName("14")
      _14(14),
      @SerializedName("15")
      _15(15),
      @SerializedName("16")
      _16(16);

      private final int value;
      @NonNull
      public static final ProtocolMessageId.NotDefinedCompanion NOT_DEFINED_COMPANION = new ProtocolMessageId.NotDefinedCompanion(null);

      private ProtocolMessageId(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }

      @SourceDebugExtension({"SMAP\nMessageId.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MessageId.kt\ncom/acme/protocol/type/MessageId$NotDefined$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,268:1\n1109#2,2:269\n*S KotlinDebug\n*F\n+ 1 MessageId.kt\ncom/acme/protocol/type/MessageId$NotDefined$Companion\n*L\n31#1:269,2\n*E\n"})
      public static final class NotDefinedCompanion {
         private NotDefinedCompanion() {
         }

         // Walks the constants in declaration order and returns the first whose code equals the
         // argument. Codes are unique, so findByCode(-1) gives Unknown and findByCode(5) gives _5.
         // A code outside -1 to 16, such as 17, throws NoSuchElementException rather than
         // returning Unknown.
         @NonNull
         public final ValueEnum findByCode(int code) {
            // values() returns a fresh copy of the array, so each lookup allocates once and then
            // scans up to 18 entries.
            ProtocolMessageId[] values = ProtocolMessageId.values();
            int index = 0;
            int count = values.length;

            ValueEnum result;
            while(true) {
               if (index < count) {
                  ProtocolMessageId entry = values[index];
                  if (entry.getCode() != code) {
                     ++index;
                     continue;
                  }

                  result = entry;
                  break;
               }

               // Reached only after the scan passes the last entry without a match.
               throw new NoSuchElementException("Array contains no element matching the predicate.");
            }

            return result;
         }

         // Accepts a marker only so it can be called with null; it just runs the private
         // constructor.
         public NotDefinedCompanion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   /**
    * Screen message codes run from 0 to 11 without gaps.
    */
   public static final class ScreenMessageType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      public static final int VALUE_4 = 4;
      public static final int VALUE_5 = 5;
      public static final int VALUE_6 = 6;
      public static final int VALUE_7 = 7;
      public static final int VALUE_8 = 8;
      public static final int VALUE_9 = 9;
      public static final int VALUE_10 = 10;
      public static final int VALUE_11 = 11;
      @NonNull
      public static final ScreenMessageType INSTANCE = new ScreenMessageType();

      private ScreenMessageType() {
      }
   }

   /**
    * Stream codes run from 0 to 4 without gaps.
    */
   public static final class StreamType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      public static final int VALUE_4 = 4;
      @NonNull
      public static final StreamType INSTANCE = new StreamType();

      private StreamType() {
      }
   }

   public static enum TransferType {
      START(10),
      DATA(11),
      STOP(12);

      private final int value;

      private TransferType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }
   }

   public static enum WebViewType {
      @SerializedName("10")
      WV_PC,
      @SerializedName("14")
      WV_MP,
      @SerializedName("16")
      WV_VP;

      private WebViewType() {
      }
   }

   /**
    * Codes run from 0 to 11 in declaration order, so today each ordinal equals its code.
    * Reordering the constants would keep the codes but shift the ordinals.
    */
   public static enum ShareMessageType implements ValueEnum {
      @SerializedName("0")
      Start(0),
      @SerializedName("1")
      Stop(1),
      @SerializedName("2")
      StartConfirm(2),
      @SerializedName("3")
      StartReject(3),
      @SerializedName("4")
      Pause(4),
      @SerializedName("5")
      Resume(5),
      @SerializedName("6")
      Quality(6),
      @SerializedName("7")
      KeyFrame(7),
      @SerializedName("8")
      ShowCursor(8),
      @SerializedName("9")
      HideCursor(9),
      @SerializedName("10")
      EngineMode(10),
      @SerializedName("11")
      Refresh(11);

      private final int value;

      private ShareMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Control codes run from 0 to 3 without gaps.
    */
   public static enum ControlMessageType implements ValueEnum {
      @SerializedName("0")
      Status(0),
      @SerializedName("1")
      KeyInputType(1),
      @SerializedName("2")
      RelativeMousePos(2),
      @SerializedName("3")
      MouseSensitivity(3);

      private final int value;

      private ControlMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Status codes run from 0 to 13. Pause and Resume are 2 and 3 here but 4 and 5 in
    * ShareMessageType, so same-named constants in different enums are not interchangeable.
    */
   public static enum StatusMessageType implements ValueEnum {
      @SerializedName("0")
      Ready(0),
      @SerializedName("1")
      Fail(1),
      @SerializedName("2")
      Pause(2),
      @SerializedName("3")
      Resume(3),
      @SerializedName("4")
      ResumeConfirm(4),
      @SerializedName("5")
      ResumeReject(5),
      @SerializedName("6")
      Active(6),
      @SerializedName("7")
      Inactive(7),
      @SerializedName("8")
      SessionChange(8),
      @SerializedName("9")
      Foreground(9),
      @SerializedName("10")
      Background(10),
      @SerializedName("11")
      RejectMic(11),
      @SerializedName("12")
      NotifyStatus(12),
      @SerializedName("13")
      SyncStatus(13);

      private final int value;

      private StatusMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Session codes run from 0 to 7 without gaps.
    */
   public static final class SessionType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      public static final int VALUE_3 = 3;
      public static final int VALUE_4 = 4;
      public static final int VALUE_5 = 5;
      public static final int VALUE_6 = 6;
      public static final int VALUE_7 = 7;
      @NonNull
      public static final SessionType INSTANCE = new SessionType();

      private SessionType() {
      }
   }

   /**
    * There are only two codes: REQ is 0 and RES is 1.
    */
   public static final class SyncType {
      public static final int REQ = 0;
      public static final int RES = 1;
      @NonNull
      public static final SyncType INSTANCE = new SyncType();

      private SyncType() {
      }
   }

   /**
    * Video codes run from 0 to 2, matching AudioType's range.
    */
   public static final class VideoType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      @NonNull
      public static final VideoType INSTANCE = new VideoType();

      private VideoType() {
      }
   }

   /**
    * Start is 2 and KeyFrame is 6 here, while ShareMessageType uses 0 and 7, so a code must be
    * read from the enum in hand and never matched by constant name.
    */
   public static enum RecordingMessageType implements ValueEnum {
      @SerializedName("0")
      Share(0),
      @SerializedName("1")
      State(1),
      @SerializedName("2")
      Start(2),
      @SerializedName("3")
      Stop(3),
      @SerializedName("4")
      Pause(4),
      @SerializedName("5")
      Resume(5),
      @SerializedName("6")
      KeyFrame(6);

      private final int value;

      private RecordingMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   public static final class AudioType {
      public static final int VALUE_0 = 0;
      public static final int VALUE_1 = 1;
      public static final int VALUE_2 = 2;
      @NonNull
      public static final AudioType INSTANCE = new AudioType();

      private AudioType() {
      }
   }

   /**
    * Room codes run from 0 to 5 without gaps.
    */
   public static enum RoomMessageType implements ValueEnum {
      @SerializedName("0")
      Join(0),
      @SerializedName("1")
      Welcome(1),
      @SerializedName("2")
      Leave(2),
      @SerializedName("3")
      ForceLeave(3),
      @SerializedName("4")
      CancelToForceLeave(4),
      @SerializedName("5")
      ForceDisconnect(5);

      private final int value;

      private RoomMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Monitor codes run from 0 to 7 without gaps.
    */
   public static enum MonitorMessageType implements ValueEnum {
      @SerializedName("0")
      MonitorInfo(0),
      @SerializedName("1")
      Select(1),
      @SerializedName("2")
      DisplayChange(2),
      @SerializedName("3")
      MonitorLock(3),
      @SerializedName("4")
      MonitorUnlock(4),
      @SerializedName("5")
      MonitorLockState(5),
      @SerializedName("6")
      SetResolution(6),
      @SerializedName("7")
      ResolutionResult(7);

      private final int value;

      private MonitorMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Input codes run from 0 to 11. Start and Stop share 0 and 1 with ShareMessageType.
    */
   public static enum InputMessageType implements ValueEnum {
      @SerializedName("0")
      Start(0),
      @SerializedName("1")
      Stop(1),
      @SerializedName("2")
      Confirm(2),
      @SerializedName("3")
      Reject(3),
      @SerializedName("4")
      Mouse(4),
      @SerializedName("5")
      Keyboard(5),
      @SerializedName("6")
      Cursor(6),
      @SerializedName("7")
      CtrlAltDel(7),
      @SerializedName("8")
      InputSourceChange(8),
      @SerializedName("9")
      LanguageSwitching(9),
      @SerializedName("10")
      SyncKeyboard(10),
      @SerializedName("11")
      WinL(11);

      private final int value;

      private InputMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }

   /**
    * Lock codes run from 0 to 4. State is 4 here but 1 in RecordingMessageType.
    */
   public static enum LockMessageType implements ValueEnum {
      @SerializedName("0")
      Start(0),
      @SerializedName("1")
      Stop(1),
      @SerializedName("2")
      Lock(2),
      @SerializedName("3")
      Unlock(3),
      @SerializedName("4")
      State(4);

      private final int value;

      private LockMessageType(int value) {
         this.value = value;
      }

      public final int getValue() {
         return this.value;
      }

      @Override
      @NonNull
      public String toSerializedName() {
         return ValueEnum.DefaultImpls.toSerializedName(this);
      }

      @Override
      public int getCode() {
         return this.value;
      }
   }
}
