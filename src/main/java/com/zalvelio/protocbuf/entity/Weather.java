package com.zalvelio.protocbuf.entity;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested message, builder and view types plus the static descriptor state they all
 * read; it has no instance state.
 */
public final class Weather {
  /**
   * Private so the holder is never instantiated; callers only use its static members and nested
   * types.
   */
  private Weather() {}
  /**
   * No extensions are declared for these types, so this has nothing to add to the registry and
   * returns at once.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Casts the full registry to its lite form and delegates, so both overloads behave the same:
   * they register nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by HourlyWeatherNew and its Builder, so code that only reads fields can
   * accept either without forcing a build.
   */
  public interface HourlyWeatherNewOrBuilder extends
      // @@protoc_insertion_point(interface_extends:EP.HourlyWeatherNew)
      MessageOrBuilder {

    /**
     * <code>string weather = 1;</code>
     */
    String getWeather();
    /**
     * <code>string weather = 1;</code>
     */
    ByteString
        getWeatherBytes();

    /**
     * <code>bytes temp = 2;</code>
     */
    ByteString getTemp();

    /**
     * <code>uint32 icon = 3;</code>
     */
    int getIcon();

    /**
     * <code>uint32 pressure = 4;</code>
     */
    int getPressure();

    /**
     * <code>int32 pop = 5;</code>
     */
    int getPop();
  }
  /**
   * Protobuf type {@code EP.HourlyWeatherNew}
   */
  public  static final class HourlyWeatherNew extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:EP.HourlyWeatherNew)
      HourlyWeatherNewOrBuilder {
  /**
   * HourlyWeatherNew carries five scalar fields (a text summary, raw temp bytes, two unsigned ints
   * and one signed int); instances never change after construction, which is what lets the size
   * and hash caches below work.
   */
  private static final long serialVersionUID = 0L;
    // Use HourlyWeatherNew.newBuilder() to construct.
    private HourlyWeatherNew(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial, which assigns every field straight after this returns; the
      // superclass constructor sets no field of this type.
      super(builder);
    }
    /**
     * Sets each field to its default (empty text, empty bytes, zeros). DEFAULT_INSTANCE uses this
     * constructor, and the stream constructor calls it first so any field missing from the input
     * keeps these values.
     */
    private HourlyWeatherNew() {
      weather_ = "";
      temp_ = ByteString.EMPTY;
      icon_ = 0;
      pressure_ = 0;
      pop_ = 0;
    }

    /**
     * Always reports an empty set: this type keeps no unknown fields, so tags it does not
     * recognise are lost once parsed.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses one message from the stream. It loops over tags until the end of input or an
     * end-group tag, stores each known field, and skips anything else.
     */
    private HourlyWeatherNew(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults must be in place before the loop, because the loop only assigns fields it
      // actually meets in the input.
      this();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type, and readTag
          // returns 0 once the input is used up.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 marks the end of input, so the loop stops here on normal completion.
            case 0:
              done = true;
              break;
            // Unknown tag: skipField discards its value; it returns false only for an end-group
            // tag, which also ends this message.
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // 10 = (1 << 3) | 2, field 1 as length-delimited text; readStringRequireUtf8 throws
            // InvalidProtocolBufferException on bytes that are not valid UTF-8.
            case 10: {
              String s = input.readStringRequireUtf8();

              weather_ = s;
              break;
            }
            // 18 = (2 << 3) | 2, field 2 as length-delimited bytes, kept as read with no decoding
            // or check.
            case 18: {

              temp_ = input.readBytes();
              break;
            }
            // 24 = (3 << 3) | 0, field 3 as a varint. A uint32 above 2147483647 lands in the Java
            // int as a negative number, for example 4294967295 reads as -1.
            case 24: {

              icon_ = input.readUInt32();
              break;
            }
            // 32 = (4 << 3) | 0, field 4 as a varint, stored the same unsigned-in-int way as icon.
            case 32: {

              pressure_ = input.readUInt32();
              break;
            }
            case 40: {

              // 40 = (5 << 3) | 0, field 5 as a signed varint. If a scalar tag appears more than
              // once, each read overwrites the last, so the final value wins.
              pop_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this half-filled message lets Builder.mergeFrom recover the fields read before
        // the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O errors are wrapped so callers see a single exception type, again carrying the
        // partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike; this type declares no extensions, so there is
        // nothing to freeze.
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the descriptor that the outer class's static block takes from the file descriptor at
     * index 0.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Weather.internal_static_EP_HourlyWeatherNew_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the reflective get/set methods named in the accessor
     * table on first use; later calls return the already-bound table.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Weather.internal_static_EP_HourlyWeatherNew_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              HourlyWeatherNew.class, Builder.class);
    }

    /**
     * Field numbers are exposed as constants; hashCode mixes them in so that equal values in
     * different fields hash differently.
     */
    public static final int WEATHER_FIELD_NUMBER = 1;
    /**
     * Holds either a String or its UTF-8 ByteString; each getter converts on demand and caches the
     * other form here. It is volatile so a cached form written by one thread is seen whole by
     * others; both forms stand for the same text.
     */
    private volatile Object weather_;
    /**
     * <code>string weather = 1;</code>
     */
    public String getWeather() {
      // Reads the field once into a local so the type test and the cast see the same object even
      // if another thread swaps the cached form in between.
      Object ref = weather_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        // Decodes once and replaces the bytes with the String, so later calls take the fast
        // branch.
        String s = bs.toStringUtf8();
        weather_ = s;
        return s;
      }
    }
    /**
     * <code>string weather = 1;</code>
     */
    public ByteString
        getWeatherBytes() {
      // Inverse of getWeather: a String such as "rain" becomes a 4-byte ByteString that is cached,
      // so writeTo and getSerializedSize do not encode it again.
      Object ref = weather_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        weather_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Opaque byte payload for field 2; unlike the text fields it is never checked as UTF-8.
     */
    public static final int TEMP_FIELD_NUMBER = 2;
    private ByteString temp_;
    /**
     * <code>bytes temp = 2;</code>
     */
    public ByteString getTemp() {
      return temp_;
    }

    /**
     * Wire type is uint32 but Java stores it in a signed int, so callers must treat negative
     * values as large unsigned ones.
     */
    public static final int ICON_FIELD_NUMBER = 3;
    private int icon_;
    /**
     * <code>uint32 icon = 3;</code>
     */
    public int getIcon() {
      return icon_;
    }

    /**
     * Same unsigned-in-int storage as icon, written with writeUInt32.
     */
    public static final int PRESSURE_FIELD_NUMBER = 4;
    private int pressure_;
    /**
     * <code>uint32 pressure = 4;</code>
     */
    public int getPressure() {
      return pressure_;
    }

    /**
     * Signed field; a negative value is written as a ten-byte sign-extended varint, for example -1
     * takes 10 bytes plus the tag.
     */
    public static final int POP_FIELD_NUMBER = 5;
    private int pop_;
    /**
     * <code>int32 pop = 5;</code>
     */
    public int getPop() {
      return pop_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * The type has no required fields, so the first call records 1 and every call returns true;
     * nothing here ever stores 0.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order and skips any at its default. For example icon 0 and
     * pressure 1013 write only field 4: one tag byte 32 and a two-byte varint.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Emptiness is tested on the encoded bytes; the call also caches the ByteString form, which
      // writeString can then write without encoding again.
      if (!getWeatherBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, weather_);
      }
      if (!temp_.isEmpty()) {
        output.writeBytes(2, temp_);
      }
      if (icon_ != 0) {
        output.writeUInt32(3, icon_);
      }
      if (pressure_ != 0) {
        output.writeUInt32(4, pressure_);
      }
      if (pop_ != 0) {
        output.writeInt32(5, pop_);
      }
    }

    /**
     * Must add up exactly what writeTo emits, or length-prefixed nesting in parent messages would
     * be corrupt. The result is cached in memoizedSize, where -1 means not yet computed, which is
     * valid because the message never changes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field costs tag plus payload, for example text "sun" costs 1 tag byte + 1
      // length byte + 3 bytes = 5.
      if (!getWeatherBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, weather_);
      }
      if (!temp_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(2, temp_);
      }
      // Varint size grows with magnitude: 0 to 127 takes 1 byte, 128 to 16383 takes 2, so icon 3
      // adds 1 + 1 = 2 bytes.
      if (icon_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(3, icon_);
      }
      if (pressure_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(4, pressure_);
      }
      if (pop_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, pop_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Compares field by field through the getters, so text is compared as decoded Strings
     * whichever form each side has cached. An object of another type goes to the superclass
     * comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HourlyWeatherNew)) {
        return super.equals(obj);
      }
      HourlyWeatherNew other = (HourlyWeatherNew) obj;

      // The chained && stops comparing after the first mismatch while keeping one return point.
      boolean result = true;
      result = result && getWeather()
          .equals(other.getWeather());
      result = result && getTemp()
          .equals(other.getTemp());
      result = result && (getIcon()
          == other.getIcon());
      result = result && (getPressure()
          == other.getPressure());
      result = result && (getPop()
          == other.getPop());
      return result;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not yet computed; a hash that happens to be 0 is
     * simply recomputed on each call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // The seed is 41, then the descriptor is mixed in with 19, each field number with 37 and
      // each field value with 53, and unknown fields with 29 at the end, keeping the result
      // consistent with equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + WEATHER_FIELD_NUMBER;
      hash = (53 * hash) + getWeather().hashCode();
      hash = (37 * hash) + TEMP_FIELD_NUMBER;
      hash = (53 * hash) + getTemp().hashCode();
      hash = (37 * hash) + ICON_FIELD_NUMBER;
      hash = (53 * hash) + getIcon();
      hash = (37 * hash) + PRESSURE_FIELD_NUMBER;
      hash = (53 * hash) + getPressure();
      hash = (37 * hash) + POP_FIELD_NUMBER;
      hash = (53 * hash) + getPop();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom variant routes through PARSER; the byte-array and ByteString forms throw
     * InvalidProtocolBufferException on malformed or incomplete input.
     */
    public static HourlyWeatherNew parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static HourlyWeatherNew parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static HourlyWeatherNew parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static HourlyWeatherNew parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms go through parseWithIOException, which unwraps a wrapped IOException so stream
     * errors reach the caller as IOException.
     */
    public static HourlyWeatherNew parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static HourlyWeatherNew parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Delimited form first reads a varint length and then parses exactly that many bytes, so
     * several messages can be read one after another from one stream.
     */
    public static HourlyWeatherNew parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static HourlyWeatherNew parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from an existing CodedInputStream up to its current limit; the caller keeps ownership
     * of the stream.
     */
    public static HourlyWeatherNew parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static HourlyWeatherNew parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Lets code holding only a message instance obtain a fresh empty builder of the matching type.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starting from DEFAULT_INSTANCE takes the identity branch in toBuilder, so the result is a
     * plain empty Builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Returns a builder preloaded with the prototype's non-default fields through the typed
     * mergeFrom.
     */
    public static Builder newBuilder(HourlyWeatherNew prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance has nothing to merge, so it skips mergeFrom; any other instance is
     * copied into a new builder field by field.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is edited as a child of another builder; the parent is notified
     * through onChanged when this builder changes.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code EP.HourlyWeatherNew}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:EP.HourlyWeatherNew)
        HourlyWeatherNewOrBuilder {
      /**
       * Builder-side copy of the static descriptor accessor, pointing at the same descriptor as
       * the message class.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Weather.internal_static_EP_HourlyWeatherNew_descriptor;
      }

      /**
       * Same lazily bound accessor table as the message, bound to the Builder class for reflective
       * setters.
       */
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Weather.internal_static_EP_HourlyWeatherNew_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                HourlyWeatherNew.class, Builder.class);
      }

      // Construct using com.zalvelio.protocbuf.entity.Weather.HourlyWeatherNew.newBuilder()
      private Builder() {
        // This type has no nested message or list fields, so the hook finds nothing to switch into
        // builder mode.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent so that onChanged can propagate edits upward when this builder is
        // nested.
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The flag test has an empty body here: no field of this type has a field builder to create
       * early.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field to the same defaults the message's no-arg constructor uses, so building
       * right after clear yields a message equal to the default instance.
       */
      @Override
      public Builder clear() {
        super.clear();
        weather_ = "";

        temp_ = ByteString.EMPTY;

        icon_ = 0;

        pressure_ = 0;

        pop_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Weather.internal_static_EP_HourlyWeatherNew_descriptor;
      }

      @Override
      public HourlyWeatherNew getDefaultInstanceForType() {
        return HourlyWeatherNew.getDefaultInstance();
      }

      /**
       * Builds, then checks isInitialized; with no required fields that check passes and build
       * behaves like buildPartial.
       */
      @Override
      public HourlyWeatherNew build() {
        HourlyWeatherNew result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies field references into a new message. Text fields move over in whichever form is
       * cached, and ByteString values are shared rather than copied, which is sound because
       * ByteString is immutable.
       */
      @Override
      public HourlyWeatherNew buildPartial() {
        HourlyWeatherNew result = new HourlyWeatherNew(this);
        result.weather_ = weather_;
        result.temp_ = temp_;
        result.icon_ = icon_;
        result.pressure_ = pressure_;
        result.pop_ = pop_;
        // Tells the superclass the builder has produced a message, which the parent-notification
        // logic relies on.
        onBuilt();
        return result;
      }

      /**
       * clone and the reflective overrides that follow only narrow the return type to Builder for
       * chaining; their behavior is the superclass's descriptor-based handling.
       */
      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * A message of this exact type takes the typed merge below; any other Message is merged
       * reflectively field by field by the superclass.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof HourlyWeatherNew) {
          return mergeFrom((HourlyWeatherNew)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only the other message's non-default fields over this builder's. For example this
       * icon 3 merged with other icon 0 stays 3, but other icon 7 gives 7, so a merge can never
       * reset a field to zero or empty.
       */
      public Builder mergeFrom(HourlyWeatherNew other) {
        // The default instance has no set fields, so merging it changes nothing and skips the
        // onChanged calls.
        if (other == HourlyWeatherNew.getDefaultInstance()) return this;
        if (!other.getWeather().isEmpty()) {
          // Copies the raw field so whichever form the source has cached moves over without
          // converting.
          weather_ = other.weather_;
          onChanged();
        }
        if (other.getTemp() != ByteString.EMPTY) {
          setTemp(other.getTemp());
        }
        if (other.getIcon() != 0) {
          setIcon(other.getIcon());
        }
        if (other.getPressure() != 0) {
          setPressure(other.getPressure());
        }
        if (other.getPop() != 0) {
          setPop(other.getPop());
        }
        // Signals a change even when no field was copied, so a parent builder is still told a
        // merge happened.
        onChanged();
        return this;
      }

      /**
       * No required fields exist, so the builder always reports itself initialized.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it in. If parsing fails, the finally
       * block still merges whatever was read before the error, so the builder keeps those fields
       * while the exception propagates.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        HourlyWeatherNew parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (HourlyWeatherNew) e.getUnfinishedMessage();
          // unwrapIOException rethrows the original IOException when the parse error only wrapped
          // one, otherwise the parse error itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder copy of the text field, again either a String or a ByteString, starting empty.
       */
      private Object weather_ = "";
      /**
       * <code>string weather = 1;</code>
       */
      public String getWeather() {
        // Converts cached bytes to a String and caches the result, mirroring the message getter.
        Object ref = weather_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          weather_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string weather = 1;</code>
       */
      public ByteString
          getWeatherBytes() {
        // Encodes a String to UTF-8 once and caches the bytes so repeated calls return the same
        // ByteString.
        Object ref = weather_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          weather_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder setWeather(
          String value) {
        // Null is rejected, so the field is never null; an empty string is the way to mean "not
        // set", and writeTo omits it.
        if (value == null) {
    throw new NullPointerException();
  }
  
        weather_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder clearWeather() {
        
        // Resets to the default instance's value, the empty string.
        weather_ = getDefaultInstance().getWeather();
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder setWeatherBytes(
          ByteString value) {
        // Null rejected for the same reason as setWeather.
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException if the bytes are not valid UTF-8, so the field never holds
  // text that getWeather could not decode faithfully.
  checkByteStringIsUtf8(value);
        
        weather_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of the raw bytes; starts as the shared empty ByteString, which writeTo treats
       * as absent.
       */
      private ByteString temp_ = ByteString.EMPTY;
      /**
       * <code>bytes temp = 2;</code>
       */
      public ByteString getTemp() {
        return temp_;
      }
      /**
       * <code>bytes temp = 2;</code>
       */
      public Builder setTemp(ByteString value) {
        // Null is rejected; empty bytes are accepted and mean the field is omitted on write.
        if (value == null) {
    throw new NullPointerException();
  }
  
        temp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bytes temp = 2;</code>
       */
      public Builder clearTemp() {
        
        // Resets to the default instance's empty bytes.
        temp_ = getDefaultInstance().getTemp();
        onChanged();
        return this;
      }

      /**
       * Any int is accepted; a negative value goes on the wire as a large unsigned number, for
       * example -1 is written as 4294967295 in five varint bytes.
       */
      private int icon_ ;
      /**
       * <code>uint32 icon = 3;</code>
       */
      public int getIcon() {
        return icon_;
      }
      /**
       * <code>uint32 icon = 3;</code>
       */
      public Builder setIcon(int value) {
        
        // Setting 0 is the same as clearing: writeTo omits zero values.
        icon_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 icon = 3;</code>
       */
      public Builder clearIcon() {
        
        icon_ = 0;
        onChanged();
        return this;
      }

      /**
       * Same unsigned-in-int handling as icon.
       */
      private int pressure_ ;
      /**
       * <code>uint32 pressure = 4;</code>
       */
      public int getPressure() {
        return pressure_;
      }
      /**
       * <code>uint32 pressure = 4;</code>
       */
      public Builder setPressure(int value) {
        
        pressure_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 pressure = 4;</code>
       */
      public Builder clearPressure() {
        
        pressure_ = 0;
        onChanged();
        return this;
      }

      /**
       * Signed value; negatives serialize to ten varint bytes, positives up to 127 to one.
       */
      private int pop_ ;
      /**
       * <code>int32 pop = 5;</code>
       */
      public int getPop() {
        return pop_;
      }
      /**
       * <code>int32 pop = 5;</code>
       */
      public Builder setPop(int value) {
        
        pop_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 pop = 5;</code>
       */
      public Builder clearPop() {
        
        pop_ = 0;
        onChanged();
        return this;
      }
      /**
       * Discards the given set: this builder keeps no unknown fields, in line with the message's
       * getUnknownFields.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Also discards its argument, so unknown fields from a merge never reach the built message.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:EP.HourlyWeatherNew)
    }

    // @@protoc_insertion_point(class_scope:EP.HourlyWeatherNew)
    private static final HourlyWeatherNew DEFAULT_INSTANCE;
    static {
      // Created once when the class loads and shared by every caller; mergeFrom and toBuilder
      // recognise it by identity, not by equals.
      DEFAULT_INSTANCE = new HourlyWeatherNew();
    }

    /**
     * Returns the shared all-defaults instance, which callers may compare by identity.
     */
    public static HourlyWeatherNew getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Single parser for the type; parsePartialFrom just runs the stream constructor, and the
     * parseFrom helpers add the isInitialized check, which this type always passes.
     */
    private static final Parser<HourlyWeatherNew>
        PARSER = new AbstractParser<HourlyWeatherNew>() {
      @Override
      public HourlyWeatherNew parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new HourlyWeatherNew(input, extensionRegistry);
      }
    };

    /**
     * Exposes the shared parser so enclosing messages can parse this type as a nested field.
     */
    public static Parser<HourlyWeatherNew> parser() {
      return PARSER;
    }

    @Override
    public Parser<HourlyWeatherNew> getParserForType() {
      return PARSER;
    }

    /**
     * Instance-level access to the shared default, used by reflective and generic message code.
     */
    @Override
    public HourlyWeatherNew getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * Read-only view shared by DailyWeatherNew and its Builder; besides the scalars it offers
   * presence checking for the nested sunrise message.
   */
  public interface DailyWeatherNewOrBuilder extends
      // @@protoc_insertion_point(interface_extends:EP.DailyWeatherNew)
      MessageOrBuilder {

    /**
     * <code>string weather = 1;</code>
     */
    String getWeather();
    /**
     * <code>string weather = 1;</code>
     */
    ByteString
        getWeatherBytes();

    /**
     * <code>bytes temp = 2;</code>
     */
    ByteString getTemp();

    /**
     * <code>uint32 icon = 3;</code>
     */
    int getIcon();

    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    boolean hasSunRise();
    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    SunRise getSunRise();
    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    SunRiseOrBuilder getSunRiseOrBuilder();
  }
  /**
   * Protobuf type {@code EP.DailyWeatherNew}
   */
  public  static final class DailyWeatherNew extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:EP.DailyWeatherNew)
      DailyWeatherNewOrBuilder {
  /**
   * DailyWeatherNew holds text, raw temp bytes, an unsigned icon and an optional nested SunRise
   * whose absence is kept apart from an empty SunRise.
   */
  private static final long serialVersionUID = 0L;
    // Use DailyWeatherNew.newBuilder() to construct.
    private DailyWeatherNew(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial, which assigns all fields afterwards.
      super(builder);
    }
    /**
     * Leaves sunRise_ at null, which the accessors read as "absent" rather than as an empty
     * SunRise.
     */
    private DailyWeatherNew() {
      weather_ = "";
      temp_ = ByteString.EMPTY;
      icon_ = 0;
    }

    /**
     * No unknown fields are kept, so unrecognised tags are lost after parsing.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Same tag loop as HourlyWeatherNew, plus a nested message field read through SunRise's own
     * parser.
     */
    private DailyWeatherNew(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown fields are skipped; false from skipField means an end-group tag, which
              // ends the loop.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // 10 = (1 << 3) | 2, text that must be valid UTF-8 or parsing fails.
            case 10: {
              String s = input.readStringRequireUtf8();

              weather_ = s;
              break;
            }
            // 18 = (2 << 3) | 2, raw bytes taken as read.
            case 18: {

              temp_ = input.readBytes();
              break;
            }
            // 24 = (3 << 3) | 0, varint stored as an int regardless of sign.
            case 24: {

              icon_ = input.readUInt32();
              break;
            }
            // 34 = (4 << 3) | 2, a length-delimited nested SunRise.
            case 34: {
              SunRise.Builder subBuilder = null;
              // If the field already appeared earlier in the stream, the new occurrence is merged
              // into the old one instead of replacing it: non-empty strings in the later copy win,
              // empty ones leave the earlier values.
              if (sunRise_ != null) {
                subBuilder = sunRise_.toBuilder();
              }
              sunRise_ = input.readMessage(SunRise.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(sunRise_);
                sunRise_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Keeps the partial message on the exception so Builder.mergeFrom can recover fields read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs even after a failure; there are no extensions to freeze.
        makeExtensionsImmutable();
      }
    }
    /**
     * Descriptor taken from the file descriptor at index 1 by the static block.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Weather.internal_static_EP_DailyWeatherNew_descriptor;
    }

    /**
     * Reflective accessors are bound on first use, as for the other types.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Weather.internal_static_EP_DailyWeatherNew_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              DailyWeatherNew.class, Builder.class);
    }

    public static final int WEATHER_FIELD_NUMBER = 1;
    /**
     * Text held as String or UTF-8 ByteString and converted lazily both ways; volatile so a cached
     * conversion is seen by other threads.
     */
    private volatile Object weather_;
    /**
     * <code>string weather = 1;</code>
     */
    public String getWeather() {
      // Single read into a local keeps the type test and cast consistent; decoded text is cached
      // as a String.
      Object ref = weather_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        weather_ = s;
        return s;
      }
    }
    /**
     * <code>string weather = 1;</code>
     */
    public ByteString
        getWeatherBytes() {
      // Encodes once and caches the bytes for writeTo and getSerializedSize.
      Object ref = weather_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        weather_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TEMP_FIELD_NUMBER = 2;
    /**
     * Opaque bytes, not checked as UTF-8.
     */
    private ByteString temp_;
    /**
     * <code>bytes temp = 2;</code>
     */
    public ByteString getTemp() {
      return temp_;
    }

    public static final int ICON_FIELD_NUMBER = 3;
    /**
     * uint32 kept in a signed int; values above 2147483647 read back negative.
     */
    private int icon_;
    /**
     * <code>uint32 icon = 3;</code>
     */
    public int getIcon() {
      return icon_;
    }

    public static final int SUN_RISE_FIELD_NUMBER = 4;
    /**
     * Null means the field was absent; hasSunRise depends on this, so a present but empty SunRise
     * is still written and compared.
     */
    private SunRise sunRise_;
    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    public boolean hasSunRise() {
      // Presence is tested on the reference, not the content: an empty SunRise counts as present.
      return sunRise_ != null;
    }
    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    public SunRise getSunRise() {
      // Never returns null; an absent field reads as the shared empty SunRise, so callers must use
      // hasSunRise to tell the two apart.
      return sunRise_ == null ? SunRise.getDefaultInstance() : sunRise_;
    }
    /**
     * <code>.EP.SunRise sun_rise = 4;</code>
     */
    public SunRiseOrBuilder getSunRiseOrBuilder() {
      // The message is immutable, so its read-only view is just the message itself.
      return getSunRise();
    }

    private byte memoizedIsInitialized = -1;
    /**
     * No required fields, so the cache moves from -1 to 1 and the result is true; the nested
     * SunRise has no required fields either.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes non-default scalars in field-number order, then the nested message whenever it is
     * present.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getWeatherBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, weather_);
      }
      if (!temp_.isEmpty()) {
        output.writeBytes(2, temp_);
      }
      if (icon_ != 0) {
        output.writeUInt32(3, icon_);
      }
      // A present but empty SunRise is still written: tag byte 34 plus a length byte of 0, two
      // bytes in all.
      if (sunRise_ != null) {
        output.writeMessage(4, getSunRise());
      }
    }

    /**
     * Cached after the first call; it must match writeTo byte for byte because a parent message
     * uses it as the length prefix.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getWeatherBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, weather_);
      }
      if (!temp_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(2, temp_);
      }
      if (icon_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(3, icon_);
      }
      // The nested size counts tag, length varint and body, for example a 10-byte SunRise adds 1 +
      // 1 + 10 = 12.
      if (sunRise_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getSunRise());
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Compares scalars through getters, then requires the same presence of the nested field before
     * comparing its contents.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof DailyWeatherNew)) {
        return super.equals(obj);
      }
      DailyWeatherNew other = (DailyWeatherNew) obj;

      boolean result = true;
      result = result && getWeather()
          .equals(other.getWeather());
      result = result && getTemp()
          .equals(other.getTemp());
      result = result && (getIcon()
          == other.getIcon());
      // Checking presence first stops an absent field from equalling a present empty SunRise,
      // since getSunRise returns an empty instance for both.
      result = result && (hasSunRise() == other.hasSunRise());
      if (hasSunRise()) {
        result = result && getSunRise()
            .equals(other.getSunRise());
      }
      return result;
    }

    /**
     * Cached with 0 meaning not computed; the nested field is mixed in only when present, which
     * matches equals.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + WEATHER_FIELD_NUMBER;
      hash = (53 * hash) + getWeather().hashCode();
      hash = (37 * hash) + TEMP_FIELD_NUMBER;
      hash = (53 * hash) + getTemp().hashCode();
      hash = (37 * hash) + ICON_FIELD_NUMBER;
      hash = (53 * hash) + getIcon();
      // Leaving out the absent case keeps hashes of messages without a sunrise independent of
      // SunRise's default hash.
      if (hasSunRise()) {
        hash = (37 * hash) + SUN_RISE_FIELD_NUMBER;
        hash = (53 * hash) + getSunRise().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parse overloads go through PARSER; byte and ByteString inputs throw
     * InvalidProtocolBufferException on bad data.
     */
    public static DailyWeatherNew parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DailyWeatherNew parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DailyWeatherNew parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DailyWeatherNew parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream variants surface plain I/O failures as IOException through parseWithIOException.
     */
    public static DailyWeatherNew parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DailyWeatherNew parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so messages can follow
     * one another on a stream.
     */
    public static DailyWeatherNew parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static DailyWeatherNew parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the caller's coded stream without closing it.
     */
    public static DailyWeatherNew parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DailyWeatherNew parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Preloads the builder with the prototype's non-default fields and its sunrise, if present.
     */
    public static Builder newBuilder(DailyWeatherNew prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Identity check with DEFAULT_INSTANCE avoids a pointless merge; other instances are merged
     * into a fresh builder.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Builder used as a nested child; edits are reported to the parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code EP.DailyWeatherNew}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:EP.DailyWeatherNew)
        DailyWeatherNewOrBuilder {
      /**
       * Same descriptor as the message class.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Weather.internal_static_EP_DailyWeatherNew_descriptor;
      }

      /**
       * Accessor table bound to this Builder for reflective set and clear.
       */
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Weather.internal_static_EP_DailyWeatherNew_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                DailyWeatherNew.class, Builder.class);
      }

      // Construct using com.zalvelio.protocbuf.entity.Weather.DailyWeatherNew.newBuilder()
      private Builder() {
        // The sunrise field builder is only made on demand by getSunRiseFieldBuilder; this hook
        // never forces it.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Records the parent for change propagation.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // Empty branch: even when field builders are forced, this type leaves the sunrise builder
        // lazy.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets the scalars and removes the sunrise in both storage modes, so hasSunRise is false
       * afterwards.
       */
      @Override
      public Builder clear() {
        super.clear();
        weather_ = "";

        temp_ = ByteString.EMPTY;

        icon_ = 0;

        // In builder mode the field builder is discarded as well as the plain value, since
        // hasSunRise counts the builder's existence as presence.
        if (sunRiseBuilder_ == null) {
          sunRise_ = null;
        } else {
          sunRise_ = null;
          sunRiseBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Weather.internal_static_EP_DailyWeatherNew_descriptor;
      }

      @Override
      public DailyWeatherNew getDefaultInstanceForType() {
        return DailyWeatherNew.getDefaultInstance();
      }

      /**
       * Builds and checks isInitialized, which never fails for this type.
       */
      @Override
      public DailyWeatherNew build() {
        DailyWeatherNew result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies scalars directly; the sunrise comes from the plain field, or, once a field builder
       * exists, from building that builder.
       */
      @Override
      public DailyWeatherNew buildPartial() {
        DailyWeatherNew result = new DailyWeatherNew(this);
        result.weather_ = weather_;
        result.temp_ = temp_;
        result.icon_ = icon_;
        if (sunRiseBuilder_ == null) {
          result.sunRise_ = sunRise_;
        } else {
          // Building through the field builder yields an immutable snapshot, so later edits to the
          // nested builder do not reach this result.
          result.sunRise_ = sunRiseBuilder_.build();
        }
        onBuilt();
        return result;
      }

      /**
       * These overrides only narrow return types; the superclass does the reflective work.
       */
      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Typed merge for the exact type, reflective merge for any other message.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof DailyWeatherNew) {
          return mergeFrom((DailyWeatherNew)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies non-default scalars and merges, rather than replaces, the nested sunrise. For
       * example a builder sunrise with rise "06:00" merged with one holding only set "18:30" ends
       * with both.
       */
      public Builder mergeFrom(DailyWeatherNew other) {
        // Merging the default instance is a no-op and fires no change callback.
        if (other == DailyWeatherNew.getDefaultInstance()) return this;
        if (!other.getWeather().isEmpty()) {
          // Moves the raw field across without converting between String and ByteString.
          weather_ = other.weather_;
          onChanged();
        }
        if (other.getTemp() != ByteString.EMPTY) {
          setTemp(other.getTemp());
        }
        if (other.getIcon() != 0) {
          setIcon(other.getIcon());
        }
        // Only a present sunrise is merged, so an absent one leaves the builder's value untouched.
        if (other.hasSunRise()) {
          mergeSunRise(other.getSunRise());
        }
        // Reports a change even when nothing was copied.
        onChanged();
        return this;
      }

      /**
       * No required fields, so always true.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a message and merges it; on a parse error, the fields read before it are still
       * merged in the finally block before the exception leaves.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        DailyWeatherNew parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (DailyWeatherNew) e.getUnfinishedMessage();
          // Rethrows the underlying IOException if the parse error only wrapped one.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder text field, held as String or ByteString and starting empty.
       */
      private Object weather_ = "";
      /**
       * <code>string weather = 1;</code>
       */
      public String getWeather() {
        // Decodes cached bytes once and keeps the String.
        Object ref = weather_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          weather_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string weather = 1;</code>
       */
      public ByteString
          getWeatherBytes() {
        // Encodes the String once and keeps the ByteString.
        Object ref = weather_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          weather_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder setWeather(
          String value) {
        // Null is rejected; an empty string stands for "unset".
        if (value == null) {
    throw new NullPointerException();
  }
  
        weather_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder clearWeather() {
        
        // Back to the default, the empty string.
        weather_ = getDefaultInstance().getWeather();
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 1;</code>
       */
      public Builder setWeatherBytes(
          ByteString value) {
        // Null is rejected before the UTF-8 check.
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException on invalid UTF-8 so the text field always decodes faithfully.
  checkByteStringIsUtf8(value);
        
        weather_ = value;
        onChanged();
        return this;
      }

      /**
       * Raw bytes, empty by default and then omitted from output.
       */
      private ByteString temp_ = ByteString.EMPTY;
      /**
       * <code>bytes temp = 2;</code>
       */
      public ByteString getTemp() {
        return temp_;
      }
      /**
       * <code>bytes temp = 2;</code>
       */
      public Builder setTemp(ByteString value) {
        // Null is rejected; empty bytes clear the field in effect.
        if (value == null) {
    throw new NullPointerException();
  }
  
        temp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bytes temp = 2;</code>
       */
      public Builder clearTemp() {
        
        // Restores the default instance's empty bytes.
        temp_ = getDefaultInstance().getTemp();
        onChanged();
        return this;
      }

      /**
       * Unsigned field held in an int; negative values serialize as large unsigned values in five
       * bytes.
       */
      private int icon_ ;
      /**
       * <code>uint32 icon = 3;</code>
       */
      public int getIcon() {
        return icon_;
      }
      /**
       * <code>uint32 icon = 3;</code>
       */
      public Builder setIcon(int value) {
        
        // Zero is the default and is not written.
        icon_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 icon = 3;</code>
       */
      public Builder clearIcon() {
        
        icon_ = 0;
        onChanged();
        return this;
      }

      /**
       * Plain storage for the sunrise; at most one of this field and sunRiseBuilder_ holds the
       * value, since creating the field builder nulls this one.
       */
      private SunRise sunRise_ = null;
      private SingleFieldBuilderV3<
          SunRise, SunRise.Builder, SunRiseOrBuilder> sunRiseBuilder_;
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public boolean hasSunRise() {
        // The field counts as present once a field builder exists, even if that builder was never
        // given content.
        return sunRiseBuilder_ != null || sunRise_ != null;
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public SunRise getSunRise() {
        // Never returns null: absent reads as the empty SunRise; in builder mode it returns the
        // field builder's current message.
        if (sunRiseBuilder_ == null) {
          return sunRise_ == null ? SunRise.getDefaultInstance() : sunRise_;
        } else {
          return sunRiseBuilder_.getMessage();
        }
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public Builder setSunRise(SunRise value) {
        // In plain mode null is rejected here; in builder mode the value goes straight to the
        // field builder, which notifies the parent itself.
        if (sunRiseBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          sunRise_ = value;
          onChanged();
        } else {
          sunRiseBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public Builder setSunRise(
          SunRise.Builder builderForValue) {
        // Builds the given builder right away, so later changes to it are not reflected in this
        // field.
        if (sunRiseBuilder_ == null) {
          sunRise_ = builderForValue.build();
          onChanged();
        } else {
          sunRiseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public Builder mergeSunRise(SunRise value) {
        // Merges into an existing value field by field, or adopts the given value when none is set
        // yet.
        if (sunRiseBuilder_ == null) {
          if (sunRise_ != null) {
            sunRise_ =
              SunRise.newBuilder(sunRise_).mergeFrom(value).buildPartial();
          } else {
            sunRise_ = value;
          }
          onChanged();
        } else {
          sunRiseBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public Builder clearSunRise() {
        // Makes the field absent; in builder mode the field builder is dropped too, because its
        // mere existence would still count as presence.
        if (sunRiseBuilder_ == null) {
          sunRise_ = null;
          onChanged();
        } else {
          sunRise_ = null;
          sunRiseBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public SunRise.Builder getSunRiseBuilder() {
        
        onChanged();
        return getSunRiseFieldBuilder().getBuilder();
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      public SunRiseOrBuilder getSunRiseOrBuilder() {
        // Returns a live view: the field builder's message-or-builder in builder mode, otherwise
        // the stored or empty message.
        if (sunRiseBuilder_ != null) {
          return sunRiseBuilder_.getMessageOrBuilder();
        } else {
          return sunRise_ == null ?
              SunRise.getDefaultInstance() : sunRise_;
        }
      }
      /**
       * <code>.EP.SunRise sun_rise = 4;</code>
       */
      private SingleFieldBuilderV3<
          SunRise, SunRise.Builder, SunRiseOrBuilder> 
          getSunRiseFieldBuilder() {
        // Switches to builder mode on first call, seeding the field builder with the current value
        // and parent link; sunRise_ is then nulled so the field builder is the only source of the
        // value.
        if (sunRiseBuilder_ == null) {
          sunRiseBuilder_ = new SingleFieldBuilderV3<
              SunRise, SunRise.Builder, SunRiseOrBuilder>(
                  getSunRise(),
                  getParentForChildren(),
                  isClean());
          sunRise_ = null;
        }
        return sunRiseBuilder_;
      }
      /**
       * Unknown fields are discarded rather than stored.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Merged unknown fields are likewise discarded.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:EP.DailyWeatherNew)
    }

    // @@protoc_insertion_point(class_scope:EP.DailyWeatherNew)
    private static final DailyWeatherNew DEFAULT_INSTANCE;
    static {
      // Shared all-defaults instance with no sunrise; compared by identity in mergeFrom and
      // toBuilder.
      DEFAULT_INSTANCE = new DailyWeatherNew();
    }

    public static DailyWeatherNew getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser used by the static parse methods and by WeatherPushNew when it reads daily_list
     * elements.
     */
    private static final Parser<DailyWeatherNew>
        PARSER = new AbstractParser<DailyWeatherNew>() {
      @Override
      public DailyWeatherNew parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new DailyWeatherNew(input, extensionRegistry);
      }
    };

    /**
     * Exposes the parser for parsing this type as a nested field.
     */
    public static Parser<DailyWeatherNew> parser() {
      return PARSER;
    }

    @Override
    public Parser<DailyWeatherNew> getParserForType() {
      return PARSER;
    }

    @Override
    public DailyWeatherNew getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * Read-only view for WeatherPushNew and its Builder, covering three text fields, temp bytes, two
   * unsigned and one signed int, two repeated nested lists and an optional sunrise.
   */
  public interface WeatherPushNewOrBuilder extends
      // @@protoc_insertion_point(interface_extends:EP.WeatherPushNew)
      MessageOrBuilder {

    /**
     * <code>string city = 1;</code>
     */
    String getCity();
    /**
     * <code>string city = 1;</code>
     */
    ByteString
        getCityBytes();

    /**
     * <code>string weather = 2;</code>
     */
    String getWeather();
    /**
     * <code>string weather = 2;</code>
     */
    ByteString
        getWeatherBytes();

    /**
     * <code>string aqi = 3;</code>
     */
    String getAqi();
    /**
     * <code>string aqi = 3;</code>
     */
    ByteString
        getAqiBytes();

    /**
     * <code>bytes temp = 4;</code>
     */
    ByteString getTemp();

    /**
     * <code>uint32 icon = 5;</code>
     */
    int getIcon();

    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    List<HourlyWeatherNew> 
        getHourlyListList();
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    HourlyWeatherNew getHourlyList(int index);
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    int getHourlyListCount();
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    List<? extends HourlyWeatherNewOrBuilder> 
        getHourlyListOrBuilderList();
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    HourlyWeatherNewOrBuilder getHourlyListOrBuilder(
        int index);

    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    List<DailyWeatherNew> 
        getDailyListList();
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    DailyWeatherNew getDailyList(int index);
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    int getDailyListCount();
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    List<? extends DailyWeatherNewOrBuilder> 
        getDailyListOrBuilderList();
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    DailyWeatherNewOrBuilder getDailyListOrBuilder(
        int index);

    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    boolean hasSunRise();
    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    SunRise getSunRise();
    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    SunRiseOrBuilder getSunRiseOrBuilder();

    /**
     * <code>int32 altitude = 9;</code>
     */
    int getAltitude();

    /**
     * <code>uint32 part = 10;</code>
     */
    int getPart();
  }
  /**
   * Protobuf type {@code EP.WeatherPushNew}
   */
  public  static final class WeatherPushNew extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:EP.WeatherPushNew)
      WeatherPushNewOrBuilder {
  /**
   * WeatherPushNew is the largest type: text, bytes and int fields plus ordered lists of
   * HourlyWeatherNew and DailyWeatherNew and an optional SunRise, all fixed once built.
   */
  private static final long serialVersionUID = 0L;
    // Use WeatherPushNew.newBuilder() to construct.
    private WeatherPushNew(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial, which fills all fields afterwards.
      super(builder);
    }
    /**
     * Lists start as the shared immutable empty list; nothing is allocated until the first element
     * is parsed or added.
     */
    private WeatherPushNew() {
      city_ = "";
      weather_ = "";
      aqi_ = "";
      temp_ = ByteString.EMPTY;
      icon_ = 0;
      hourlyList_ = Collections.emptyList();
      dailyList_ = Collections.emptyList();
      altitude_ = 0;
      part_ = 0;
    }

    /**
     * No unknown fields are kept, so unrecognised data is dropped.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses fields one tag at a time; the two list fields grow as matching tags repeat, and the
     * sunrise field merges repeats.
     */
    private WeatherPushNew(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Local flags: bit 0x20 means hourlyList_ has been replaced by a fresh ArrayList during this
      // parse, bit 0x40 the same for dailyList_, so each list is allocated once.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are skipped; an end-group tag ends the loop.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // 10 = (1 << 3) | 2, city text, checked as UTF-8.
            case 10: {
              String s = input.readStringRequireUtf8();

              city_ = s;
              break;
            }
            // 18 = (2 << 3) | 2, weather text, checked as UTF-8.
            case 18: {
              String s = input.readStringRequireUtf8();

              weather_ = s;
              break;
            }
            // 26 = (3 << 3) | 2, aqi text, checked as UTF-8.
            case 26: {
              String s = input.readStringRequireUtf8();

              aqi_ = s;
              break;
            }
            // 34 = (4 << 3) | 2, raw temp bytes, not checked.
            case 34: {

              temp_ = input.readBytes();
              break;
            }
            // 40 = (5 << 3) | 0, unsigned icon stored in an int.
            case 40: {

              icon_ = input.readUInt32();
              break;
            }
            // 50 = (6 << 3) | 2; the first hourly entry replaces the shared empty list with a new
            // ArrayList, and every entry is appended in stream order.
            case 50: {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                hourlyList_ = new ArrayList<HourlyWeatherNew>();
                mutable_bitField0_ |= 0x00000020;
              }
              hourlyList_.add(
                  input.readMessage(HourlyWeatherNew.parser(), extensionRegistry));
              break;
            }
            // 58 = (7 << 3) | 2; daily entries follow the same allocate-once-then-append pattern
            // with the 0x40 bit.
            case 58: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                dailyList_ = new ArrayList<DailyWeatherNew>();
                mutable_bitField0_ |= 0x00000040;
              }
              dailyList_.add(
                  input.readMessage(DailyWeatherNew.parser(), extensionRegistry));
              break;
            }
            // 66 = (8 << 3) | 2; a repeated sunrise merges into the earlier one rather than
            // replacing it.
            case 66: {
              SunRise.Builder subBuilder = null;
              if (sunRise_ != null) {
                subBuilder = sunRise_.toBuilder();
              }
              sunRise_ = input.readMessage(SunRise.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(sunRise_);
                sunRise_ = subBuilder.buildPartial();
              }

              break;
            }
            // 72 = (9 << 3) | 0, signed altitude.
            case 72: {

              altitude_ = input.readInt32();
              break;
            }
            // 80 = (10 << 3) | 0, unsigned part stored in an int.
            case 80: {

              part_ = input.readUInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partial message so a builder merge can keep what was read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs even after a failure, so a partial message exposed through the exception still has
        // read-only lists.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          hourlyList_ = Collections.unmodifiableList(hourlyList_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          dailyList_ = Collections.unmodifiableList(dailyList_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Weather.internal_static_EP_WeatherPushNew_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Weather.internal_static_EP_WeatherPushNew_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              WeatherPushNew.class, Builder.class);
    }

    private int bitField0_;
    public static final int CITY_FIELD_NUMBER = 1;
    /**
     * City text cached as String or UTF-8 ByteString, converted lazily; volatile so caches written
     * by one thread are seen by others.
     */
    private volatile Object city_;
    /**
     * <code>string city = 1;</code>
     */
    public String getCity() {
      // One read into a local keeps type test and cast consistent; decoded text is cached.
      Object ref = city_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        city_ = s;
        return s;
      }
    }
    /**
     * <code>string city = 1;</code>
     */
    public ByteString
        getCityBytes() {
      // Encodes once and caches the bytes for writing and sizing.
      Object ref = city_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        city_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int WEATHER_FIELD_NUMBER = 2;
    /**
     * Weather text with the same dual-form cache as city.
     */
    private volatile Object weather_;
    /**
     * <code>string weather = 2;</code>
     */
    public String getWeather() {
      Object ref = weather_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        weather_ = s;
        return s;
      }
    }
    /**
     * <code>string weather = 2;</code>
     */
    public ByteString
        getWeatherBytes() {
      Object ref = weather_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        weather_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int AQI_FIELD_NUMBER = 3;
    /**
     * aqi text with the same dual-form cache; its value is kept as text, not parsed to a number.
     */
    private volatile Object aqi_;
    /**
     * <code>string aqi = 3;</code>
     */
    public String getAqi() {
      Object ref = aqi_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        aqi_ = s;
        return s;
      }
    }
    /**
     * <code>string aqi = 3;</code>
     */
    public ByteString
        getAqiBytes() {
      Object ref = aqi_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        aqi_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TEMP_FIELD_NUMBER = 4;
    /**
     * Opaque bytes, not checked as UTF-8.
     */
    private ByteString temp_;
    /**
     * <code>bytes temp = 4;</code>
     */
    public ByteString getTemp() {
      return temp_;
    }

    public static final int ICON_FIELD_NUMBER = 5;
    /**
     * uint32 in a signed int.
     */
    private int icon_;
    /**
     * <code>uint32 icon = 5;</code>
     */
    public int getIcon() {
      return icon_;
    }

    public static final int HOURLY_LIST_FIELD_NUMBER = 6;
    /**
     * Never null: either the shared empty list or an unmodifiable list, so the getters can hand it
     * out directly without copying.
     */
    private List<HourlyWeatherNew> hourlyList_;
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    public List<HourlyWeatherNew> getHourlyListList() {
      return hourlyList_;
    }
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    public List<? extends HourlyWeatherNewOrBuilder> 
        getHourlyListOrBuilderList() {
      // The same list typed as the read-only view interface, again without copying.
      return hourlyList_;
    }
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    public int getHourlyListCount() {
      return hourlyList_.size();
    }
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    public HourlyWeatherNew getHourlyList(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
      return hourlyList_.get(index);
    }
    /**
     * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
     */
    public HourlyWeatherNewOrBuilder getHourlyListOrBuilder(
        int index) {
      return hourlyList_.get(index);
    }

    public static final int DAILY_LIST_FIELD_NUMBER = 7;
    /**
     * Same immutability rules as hourlyList_; element order is the order in which entries were
     * parsed or added.
     */
    private List<DailyWeatherNew> dailyList_;
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    public List<DailyWeatherNew> getDailyListList() {
      return dailyList_;
    }
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    public List<? extends DailyWeatherNewOrBuilder> 
        getDailyListOrBuilderList() {
      return dailyList_;
    }
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    public int getDailyListCount() {
      return dailyList_.size();
    }
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    public DailyWeatherNew getDailyList(int index) {
      return dailyList_.get(index);
    }
    /**
     * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
     */
    public DailyWeatherNewOrBuilder getDailyListOrBuilder(
        int index) {
      return dailyList_.get(index);
    }

    public static final int SUN_RISE_FIELD_NUMBER = 8;
    /**
     * Null means absent, as in DailyWeatherNew; hasSunRise reports presence and getSunRise never
     * returns null.
     */
    private SunRise sunRise_;
    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    public boolean hasSunRise() {
      return sunRise_ != null;
    }
    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    public SunRise getSunRise() {
      return sunRise_ == null ? SunRise.getDefaultInstance() : sunRise_;
    }
    /**
     * <code>.EP.SunRise sun_rise = 8;</code>
     */
    public SunRiseOrBuilder getSunRiseOrBuilder() {
      return getSunRise();
    }

    public static final int ALTITUDE_FIELD_NUMBER = 9;
    /**
     * Signed field; negative altitudes serialize as ten-byte varints.
     */
    private int altitude_;
    /**
     * <code>int32 altitude = 9;</code>
     */
    public int getAltitude() {
      return altitude_;
    }

    public static final int PART_FIELD_NUMBER = 10;
    /**
     * uint32 in an int, written with writeUInt32.
     */
    private int part_;
    /**
     * <code>uint32 part = 10;</code>
     */
    public int getPart() {
      return part_;
    }

    private byte memoizedIsInitialized = -1;
    /**
     * No required fields anywhere in the tree, so the cache goes from -1 to 1 and the result is
     * true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in number order, omitting defaults; each list element is written as its own
     * tagged record, so an empty list writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getCityBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, city_);
      }
      if (!getWeatherBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, weather_);
      }
      if (!getAqiBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, aqi_);
      }
      if (!temp_.isEmpty()) {
        output.writeBytes(4, temp_);
      }
      if (icon_ != 0) {
        output.writeUInt32(5, icon_);
      }
      // Element order is preserved on the wire, which is what lets a parse rebuild the same list.
      for (int i = 0; i < hourlyList_.size(); i++) {
        output.writeMessage(6, hourlyList_.get(i));
      }
      for (int i = 0; i < dailyList_.size(); i++) {
        output.writeMessage(7, dailyList_.get(i));
      }
      // Written whenever present, even if empty, so presence survives a round trip.
      if (sunRise_ != null) {
        output.writeMessage(8, getSunRise());
      }
      if (altitude_ != 0) {
        output.writeInt32(9, altitude_);
      }
      if (part_ != 0) {
        output.writeUInt32(10, part_);
      }
    }

    /**
     * Cached once computed; it must equal what writeTo emits because a parent message uses it as a
     * length prefix.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getCityBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, city_);
      }
      if (!getWeatherBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, weather_);
      }
      if (!getAqiBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, aqi_);
      }
      if (!temp_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(4, temp_);
      }
      if (icon_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(5, icon_);
      }
      // Each element adds tag, length varint and body, for example three 5-byte hourly entries add
      // 3 × (1 + 1 + 5) = 21 bytes.
      for (int i = 0; i < hourlyList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(6, hourlyList_.get(i));
      }
      for (int i = 0; i < dailyList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(7, dailyList_.get(i));
      }
      // Nested size includes its own tag and length prefix.
      if (sunRise_ != null) {
        size += CodedOutputStream
          .computeMessageSize(8, getSunRise());
      }
      if (altitude_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, altitude_);
      }
      if (part_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(10, part_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Lists are equal only with the same elements in the same order; the sunrise is compared only
     * after both sides agree on presence.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof WeatherPushNew)) {
        return super.equals(obj);
      }
      WeatherPushNew other = (WeatherPushNew) obj;

      boolean result = true;
      result = result && getCity()
          .equals(other.getCity());
      result = result && getWeather()
          .equals(other.getWeather());
      result = result && getAqi()
          .equals(other.getAqi());
      result = result && getTemp()
          .equals(other.getTemp());
      result = result && (getIcon()
          == other.getIcon());
      result = result && getHourlyListList()
          .equals(other.getHourlyListList());
      result = result && getDailyListList()
          .equals(other.getDailyListList());
      // An absent sunrise and a present empty one are kept apart even though getSunRise returns
      // equal values for both.
      result = result && (hasSunRise() == other.hasSunRise());
      if (hasSunRise()) {
        result = result && getSunRise()
            .equals(other.getSunRise());
      }
      result = result && (getAltitude()
          == other.getAltitude());
      result = result && (getPart()
          == other.getPart());
      return result;
    }

    /**
     * Cached with 0 meaning not computed; empty lists and an absent sunrise are left out of the
     * mix, matching how equals treats them.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CITY_FIELD_NUMBER;
      hash = (53 * hash) + getCity().hashCode();
      hash = (37 * hash) + WEATHER_FIELD_NUMBER;
      hash = (53 * hash) + getWeather().hashCode();
      hash = (37 * hash) + AQI_FIELD_NUMBER;
      hash = (53 * hash) + getAqi().hashCode();
      hash = (37 * hash) + TEMP_FIELD_NUMBER;
      hash = (53 * hash) + getTemp().hashCode();
      hash = (37 * hash) + ICON_FIELD_NUMBER;
      hash = (53 * hash) + getIcon();
      // List hashes combine element hashes in order, so reordering entries gives a different hash.
      if (getHourlyListCount() > 0) {
        hash = (37 * hash) + HOURLY_LIST_FIELD_NUMBER;
        hash = (53 * hash) + getHourlyListList().hashCode();
      }
      if (getDailyListCount() > 0) {
        hash = (37 * hash) + DAILY_LIST_FIELD_NUMBER;
        hash = (53 * hash) + getDailyListList().hashCode();
      }
      if (hasSunRise()) {
        hash = (37 * hash) + SUN_RISE_FIELD_NUMBER;
        hash = (53 * hash) + getSunRise().hashCode();
      }
      hash = (37 * hash) + ALTITUDE_FIELD_NUMBER;
      hash = (53 * hash) + getAltitude();
      hash = (37 * hash) + PART_FIELD_NUMBER;
      hash = (53 * hash) + getPart();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parse overloads all go through PARSER; malformed bytes raise InvalidProtocolBufferException.
     */
    public static WeatherPushNew parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static WeatherPushNew parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static WeatherPushNew parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static WeatherPushNew parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms report plain I/O failures as IOException.
     */
    public static WeatherPushNew parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static WeatherPushNew parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Length-prefixed form for reading one message out of a stream that holds several.
     */
    public static WeatherPushNew parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static WeatherPushNew parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from a caller-owned coded stream.
     */
    public static WeatherPushNew parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static WeatherPushNew parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Empty builder obtained from the default instance without merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Builder preloaded through the typed merge, including appending the prototype's list
     * elements.
     */
    public static Builder newBuilder(WeatherPushNew prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Identity test against the default instance skips the merge for the empty case.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Child-builder form that reports changes to a parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code EP.WeatherPushNew}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:EP.WeatherPushNew)
        WeatherPushNewOrBuilder {
      /**
       * Same descriptor as the message.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Weather.internal_static_EP_WeatherPushNew_descriptor;
      }

      /**
       * Accessor table bound to the Builder for reflective set, add and clear.
       */
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Weather.internal_static_EP_WeatherPushNew_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                WeatherPushNew.class, Builder.class);
      }

      // Construct using com.zalvelio.protocbuf.entity.Weather.WeatherPushNew.newBuilder()
      private Builder() {
        // May switch both list fields into field-builder mode right away, depending on the flag
        // tested below.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent link for change propagation.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When field builders are forced globally, both list fields start in builder mode; the
        // sunrise field stays lazy either way.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getHourlyListFieldBuilder();
          getDailyListFieldBuilder();
        }
      }
      /**
       * Resets every field; each list is emptied in whichever mode it is in, and the sunrise is
       * removed in both modes.
       */
      @Override
      public Builder clear() {
        super.clear();
        city_ = "";

        weather_ = "";

        aqi_ = "";

        temp_ = ByteString.EMPTY;

        icon_ = 0;

        // Plain mode drops back to the shared empty list and clears the mutable bit so the next
        // add allocates a fresh list.
        if (hourlyListBuilder_ == null) {
          hourlyList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          // Builder mode empties the field builder in place instead of discarding it.
          hourlyListBuilder_.clear();
        }
        if (dailyListBuilder_ == null) {
          dailyList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          dailyListBuilder_.clear();
        }
        if (sunRiseBuilder_ == null) {
          sunRise_ = null;
        } else {
          sunRise_ = null;
          sunRiseBuilder_ = null;
        }
        altitude_ = 0;

        part_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Weather.internal_static_EP_WeatherPushNew_descriptor;
      }

      @Override
      public WeatherPushNew getDefaultInstanceForType() {
        return WeatherPushNew.getDefaultInstance();
      }

      /**
       * Builds and checks isInitialized, which never fails for this type.
       */
      @Override
      public WeatherPushNew build() {
        WeatherPushNew result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies scalars, then hands each list and the sunrise to the result in a form the builder
       * can no longer change.
       */
      @Override
      public WeatherPushNew buildPartial() {
        WeatherPushNew result = new WeatherPushNew(this);
        result.city_ = city_;
        result.weather_ = weather_;
        result.aqi_ = aqi_;
        result.temp_ = temp_;
        result.icon_ = icon_;
        if (hourlyListBuilder_ == null) {
          // Freezes the list before sharing it: it is wrapped read-only and the mutable bit is
          // cleared, so the builder's next edit copies first. For example add A, build message M,
          // add B: M still holds [A] while the builder holds [A, B].
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            hourlyList_ = Collections.unmodifiableList(hourlyList_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.hourlyList_ = hourlyList_;
        } else {
          // In builder mode the field builder makes an immutable list snapshot.
          result.hourlyList_ = hourlyListBuilder_.build();
        }
        if (dailyListBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            dailyList_ = Collections.unmodifiableList(dailyList_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.dailyList_ = dailyList_;
        } else {
          result.dailyList_ = dailyListBuilder_.build();
        }
        if (sunRiseBuilder_ == null) {
          result.sunRise_ = sunRise_;
        } else {
          // The sunrise comes from the field builder when one exists, otherwise from the plain
          // field.
          result.sunRise_ = sunRiseBuilder_.build();
        }
        result.altitude_ = altitude_;
        result.part_ = part_;
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      /**
       * These overrides only narrow return types; behavior is the superclass's descriptor-based
       * handling.
       */
      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Exact type uses the typed merge; other messages are merged reflectively.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof WeatherPushNew) {
          return mergeFrom((WeatherPushNew)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-default scalars overwrite, lists are appended rather than replaced, and the sunrise is
       * merged. For example hourly [A] merged with other hourly [B, C] gives [A, B, C].
       */
      public Builder mergeFrom(WeatherPushNew other) {
        // Merging the default instance changes nothing and fires no callback.
        if (other == WeatherPushNew.getDefaultInstance()) return this;
        if (!other.getCity().isEmpty()) {
          // Raw field copied so the cached form moves over without conversion.
          city_ = other.city_;
          onChanged();
        }
        if (!other.getWeather().isEmpty()) {
          weather_ = other.weather_;
          onChanged();
        }
        if (!other.getAqi().isEmpty()) {
          aqi_ = other.aqi_;
          onChanged();
        }
        if (other.getTemp() != ByteString.EMPTY) {
          setTemp(other.getTemp());
        }
        if (other.getIcon() != 0) {
          setIcon(other.getIcon());
        }
        // Plain-mode list merge; the other message's list is already immutable.
        if (hourlyListBuilder_ == null) {
          if (!other.hourlyList_.isEmpty()) {
            // When this list is empty the other's list is adopted outright and the mutable bit
            // cleared, so no copy happens unless this builder later edits it.
            if (hourlyList_.isEmpty()) {
              hourlyList_ = other.hourlyList_;
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              // Otherwise the list is made private and mutable first, then the other elements are
              // appended after the existing ones.
              ensureHourlyListIsMutable();
              hourlyList_.addAll(other.hourlyList_);
            }
            onChanged();
          }
        } else {
          // Builder-mode list merge.
          if (!other.hourlyList_.isEmpty()) {
            // An empty field builder is thrown away and the list adopted as in plain mode; a field
            // builder is recreated only if field builders are forced globally.
            if (hourlyListBuilder_.isEmpty()) {
              hourlyListBuilder_.dispose();
              hourlyListBuilder_ = null;
              hourlyList_ = other.hourlyList_;
              bitField0_ = (bitField0_ & ~0x00000020);
              hourlyListBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getHourlyListFieldBuilder() : null;
            } else {
              // A non-empty field builder appends the other messages after its current ones.
              hourlyListBuilder_.addAllMessages(other.hourlyList_);
            }
          }
        }
        // Daily list merged with the same adopt-or-append rules, using bit 0x40.
        if (dailyListBuilder_ == null) {
          if (!other.dailyList_.isEmpty()) {
            if (dailyList_.isEmpty()) {
              dailyList_ = other.dailyList_;
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureDailyListIsMutable();
              dailyList_.addAll(other.dailyList_);
            }
            onChanged();
          }
        } else {
          if (!other.dailyList_.isEmpty()) {
            if (dailyListBuilder_.isEmpty()) {
              dailyListBuilder_.dispose();
              dailyListBuilder_ = null;
              dailyList_ = other.dailyList_;
              bitField0_ = (bitField0_ & ~0x00000040);
              dailyListBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getDailyListFieldBuilder() : null;
            } else {
              dailyListBuilder_.addAllMessages(other.dailyList_);
            }
          }
        }
        // Only a present sunrise is merged in, so an absent one never clears this builder's value.
        if (other.hasSunRise()) {
          mergeSunRise(other.getSunRise());
        }
        // Zero altitude in the other message cannot overwrite a non-zero value here.
        if (other.getAltitude() != 0) {
          setAltitude(other.getAltitude());
        }
        if (other.getPart() != 0) {
          setPart(other.getPart());
        }
        // Reports a change even if nothing was copied.
        onChanged();
        return this;
      }

      /**
       * No required fields, so always true.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a message and merges it in; after a parse error the fields read before it are
       * merged in the finally block and the exception still propagates.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        WeatherPushNew parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (WeatherPushNew) e.getUnfinishedMessage();
          // Rethrows the wrapped IOException when there is one, otherwise the parse error.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x20 means hourlyList_ is a private ArrayList this builder may change in place; bit
       * 0x40 means the same for dailyList_. A cleared bit means the list may be shared and must be
       * copied before any change.
       */
      private int bitField0_;

      /**
       * Builder city text held as String or ByteString, starting empty.
       */
      private Object city_ = "";
      /**
       * <code>string city = 1;</code>
       */
      public String getCity() {
        // Decodes cached bytes once and keeps the String.
        Object ref = city_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          city_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string city = 1;</code>
       */
      public ByteString
          getCityBytes() {
        // Encodes once and keeps the ByteString.
        Object ref = city_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          city_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string city = 1;</code>
       */
      public Builder setCity(
          String value) {
        // Null is rejected; empty means unset and is not written.
        if (value == null) {
    throw new NullPointerException();
  }
  
        city_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string city = 1;</code>
       */
      public Builder clearCity() {
        
        // Back to the empty default.
        city_ = getDefaultInstance().getCity();
        onChanged();
        return this;
      }
      /**
       * <code>string city = 1;</code>
       */
      public Builder setCityBytes(
          ByteString value) {
        // Null is rejected before validation.
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException for bytes that are not valid UTF-8.
  checkByteStringIsUtf8(value);
        
        city_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder weather text, same dual-form handling as city.
       */
      private Object weather_ = "";
      /**
       * <code>string weather = 2;</code>
       */
      public String getWeather() {
        Object ref = weather_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          weather_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string weather = 2;</code>
       */
      public ByteString
          getWeatherBytes() {
        Object ref = weather_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          weather_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string weather = 2;</code>
       */
      public Builder setWeather(
          String value) {
        // Null is rejected; empty means unset.
        if (value == null) {
    throw new NullPointerException();
  }
  
        weather_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 2;</code>
       */
      public Builder clearWeather() {
        
        weather_ = getDefaultInstance().getWeather();
        onChanged();
        return this;
      }
      /**
       * <code>string weather = 2;</code>
       */
      public Builder setWeatherBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected with IllegalArgumentException.
  checkByteStringIsUtf8(value);
        
        weather_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder aqi text, same dual-form handling as the other text fields.
       */
      private Object aqi_ = "";
      /**
       * <code>string aqi = 3;</code>
       */
      public String getAqi() {
        Object ref = aqi_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          aqi_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string aqi = 3;</code>
       */
      public ByteString
          getAqiBytes() {
        Object ref = aqi_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          aqi_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string aqi = 3;</code>
       */
      public Builder setAqi(
          String value) {
        // Null is rejected; empty means unset.
        if (value == null) {
    throw new NullPointerException();
  }
  
        aqi_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string aqi = 3;</code>
       */
      public Builder clearAqi() {
        
        aqi_ = getDefaultInstance().getAqi();
        onChanged();
        return this;
      }
      /**
       * <code>string aqi = 3;</code>
       */
      public Builder setAqiBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected with IllegalArgumentException.
  checkByteStringIsUtf8(value);
        
        aqi_ = value;
        onChanged();
        return this;
      }

      /**
       * Raw bytes, empty by default and then omitted.
       */
      private ByteString temp_ = ByteString.EMPTY;
      /**
       * <code>bytes temp = 4;</code>
       */
      public ByteString getTemp() {
        return temp_;
      }
      /**
       * <code>bytes temp = 4;</code>
       */
      public Builder setTemp(ByteString value) {
        // Null is rejected; empty bytes mean omitted.
        if (value == null) {
    throw new NullPointerException();
  }
  
        temp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bytes temp = 4;</code>
       */
      public Builder clearTemp() {
        
        temp_ = getDefaultInstance().getTemp();
        onChanged();
        return this;
      }

      /**
       * Unsigned field in an int; negative values go out as large unsigned varints.
       */
      private int icon_ ;
      /**
       * <code>uint32 icon = 5;</code>
       */
      public int getIcon() {
        return icon_;
      }
      /**
       * <code>uint32 icon = 5;</code>
       */
      public Builder setIcon(int value) {
        
        icon_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 icon = 5;</code>
       */
      public Builder clearIcon() {
        
        icon_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list; it is replaced by a private ArrayList before any in-place
       * change, and set to null once the field builder takes over.
       */
      private List<HourlyWeatherNew> hourlyList_ = Collections.emptyList();
      /**
       * Copy-on-write guard: if the mutable bit is clear, the current list, which may be shared
       * with a built message or another message, is copied into a new ArrayList and the bit is
       * set.
       */
      private void ensureHourlyListIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          hourlyList_ = new ArrayList<HourlyWeatherNew>(hourlyList_);
          bitField0_ |= 0x00000020;
         }
      }

      /**
       * When non-null this owns the hourly elements and hourlyList_ is null, so every accessor
       * checks it first.
       */
      private RepeatedFieldBuilderV3<
          HourlyWeatherNew, HourlyWeatherNew.Builder, HourlyWeatherNewOrBuilder> hourlyListBuilder_;

      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public List<HourlyWeatherNew> getHourlyListList() {
        // Returns a read-only view of the current list in plain mode rather than a copy; in
        // builder mode the field builder supplies the list.
        if (hourlyListBuilder_ == null) {
          return Collections.unmodifiableList(hourlyList_);
        } else {
          return hourlyListBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public int getHourlyListCount() {
        // Count from whichever storage is active.
        if (hourlyListBuilder_ == null) {
          return hourlyList_.size();
        } else {
          return hourlyListBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public HourlyWeatherNew getHourlyList(int index) {
        // Index must be in range; plain mode throws IndexOutOfBoundsException from the list
        // itself.
        if (hourlyListBuilder_ == null) {
          return hourlyList_.get(index);
        } else {
          return hourlyListBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder setHourlyList(
          int index, HourlyWeatherNew value) {
        // Replaces the element at index; null is rejected in plain mode and the list is made
        // private before it is written.
        if (hourlyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHourlyListIsMutable();
          hourlyList_.set(index, value);
          onChanged();
        } else {
          hourlyListBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder setHourlyList(
          int index, HourlyWeatherNew.Builder builderForValue) {
        // Builds the given builder now, so later edits to it are not seen.
        if (hourlyListBuilder_ == null) {
          ensureHourlyListIsMutable();
          hourlyList_.set(index, builderForValue.build());
          onChanged();
        } else {
          hourlyListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder addHourlyList(HourlyWeatherNew value) {
        // Appends after making the list private; null is rejected in plain mode.
        if (hourlyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHourlyListIsMutable();
          hourlyList_.add(value);
          onChanged();
        } else {
          hourlyListBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder addHourlyList(
          int index, HourlyWeatherNew value) {
        // Inserts at index, which may range from 0 up to the current count; later elements shift
        // right.
        if (hourlyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHourlyListIsMutable();
          hourlyList_.add(index, value);
          onChanged();
        } else {
          hourlyListBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder addHourlyList(
          HourlyWeatherNew.Builder builderForValue) {
        // Builds the given builder immediately and appends the result.
        if (hourlyListBuilder_ == null) {
          ensureHourlyListIsMutable();
          hourlyList_.add(builderForValue.build());
          onChanged();
        } else {
          hourlyListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder addHourlyList(
          int index, HourlyWeatherNew.Builder builderForValue) {
        // Builds immediately and inserts at index.
        if (hourlyListBuilder_ == null) {
          ensureHourlyListIsMutable();
          hourlyList_.add(index, builderForValue.build());
          onChanged();
        } else {
          hourlyListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder addAllHourlyList(
          Iterable<? extends HourlyWeatherNew> values) {
        // Appends every value in iteration order after making the list private.
        if (hourlyListBuilder_ == null) {
          ensureHourlyListIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, hourlyList_);
          onChanged();
        } else {
          hourlyListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder clearHourlyList() {
        // Plain mode returns to the shared empty list and clears the mutable bit; builder mode
        // empties the field builder.
        if (hourlyListBuilder_ == null) {
          hourlyList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          onChanged();
        } else {
          hourlyListBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public Builder removeHourlyList(int index) {
        // Removes the element at index and shifts later ones left; the list is made private first.
        if (hourlyListBuilder_ == null) {
          ensureHourlyListIsMutable();
          hourlyList_.remove(index);
          onChanged();
        } else {
          hourlyListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public HourlyWeatherNew.Builder getHourlyListBuilder(
          int index) {
        // Switches the field into builder mode and returns a live builder for one element; edits
        // to it change what the next build produces.
        return getHourlyListFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public HourlyWeatherNewOrBuilder getHourlyListOrBuilder(
          int index) {
        // Plain mode returns the stored message; builder mode returns that element's builder if
        // one exists, or its message.
        if (hourlyListBuilder_ == null) {
          return hourlyList_.get(index);  } else {
          return hourlyListBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public List<? extends HourlyWeatherNewOrBuilder> 
           getHourlyListOrBuilderList() {
        // Builder mode returns the field builder's live view; plain mode a read-only view of the
        // list.
        if (hourlyListBuilder_ != null) {
          return hourlyListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(hourlyList_);
        }
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public HourlyWeatherNew.Builder addHourlyListBuilder() {
        // Appends a new empty element and returns its builder, putting the field into builder
        // mode.
        return getHourlyListFieldBuilder().addBuilder(
            HourlyWeatherNew.getDefaultInstance());
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public HourlyWeatherNew.Builder addHourlyListBuilder(
          int index) {
        // Inserts a new empty element at index and returns its builder.
        return getHourlyListFieldBuilder().addBuilder(
            index, HourlyWeatherNew.getDefaultInstance());
      }
      /**
       * <code>repeated .EP.HourlyWeatherNew hourly_list = 6;</code>
       */
      public List<HourlyWeatherNew.Builder> 
           getHourlyListBuilderList() {
        // Returns builders for every element, switching the field into builder mode.
        return getHourlyListFieldBuilder().getBuilderList();
      }
      /**
       * On first call hands the current list, together with whether this builder owns it (bit
       * 0x20), the parent link and the clean state, to a RepeatedFieldBuilderV3, then nulls
       * hourlyList_ so the field builder is the only holder.
       */
      private RepeatedFieldBuilderV3<
          HourlyWeatherNew, HourlyWeatherNew.Builder, HourlyWeatherNewOrBuilder> 
          getHourlyListFieldBuilder() {
        if (hourlyListBuilder_ == null) {
          hourlyListBuilder_ = new RepeatedFieldBuilderV3<
              HourlyWeatherNew, HourlyWeatherNew.Builder, HourlyWeatherNewOrBuilder>(
                  hourlyList_,
                  ((bitField0_ & 0x00000020) == 0x00000020),
                  getParentForChildren(),
                  isClean());
          hourlyList_ = null;
        }
        return hourlyListBuilder_;
      }

      /**
       * Daily entries held like the hourly list, using mutable bit 0x40.
       */
      private List<DailyWeatherNew> dailyList_ = Collections.emptyList();
      /**
       * Copy-on-write guard for the daily list: copies a possibly shared list into a new ArrayList
       * the first time it is changed.
       */
      private void ensureDailyListIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          dailyList_ = new ArrayList<DailyWeatherNew>(dailyList_);
          bitField0_ |= 0x00000040;
         }
      }

      /**
       * When non-null this owns the daily elements and dailyList_ is null.
       */
      private RepeatedFieldBuilderV3<
          DailyWeatherNew, DailyWeatherNew.Builder, DailyWeatherNewOrBuilder> dailyListBuilder_;

      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public List<DailyWeatherNew> getDailyListList() {
        // Read-only view in plain mode, field builder list otherwise.
        if (dailyListBuilder_ == null) {
          return Collections.unmodifiableList(dailyList_);
        } else {
          return dailyListBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public int getDailyListCount() {
        // Count from whichever storage is active.
        if (dailyListBuilder_ == null) {
          return dailyList_.size();
        } else {
          return dailyListBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public DailyWeatherNew getDailyList(int index) {
        // Index must lie within 0 to count - 1.
        if (dailyListBuilder_ == null) {
          return dailyList_.get(index);
        } else {
          return dailyListBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder setDailyList(
          int index, DailyWeatherNew value) {
        // Replaces at index; null is rejected in plain mode and the list copied first if shared.
        if (dailyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDailyListIsMutable();
          dailyList_.set(index, value);
          onChanged();
        } else {
          dailyListBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder setDailyList(
          int index, DailyWeatherNew.Builder builderForValue) {
        // Builds the given builder at once and stores the result at index.
        if (dailyListBuilder_ == null) {
          ensureDailyListIsMutable();
          dailyList_.set(index, builderForValue.build());
          onChanged();
        } else {
          dailyListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder addDailyList(DailyWeatherNew value) {
        // Appends one entry; null is rejected in plain mode.
        if (dailyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDailyListIsMutable();
          dailyList_.add(value);
          onChanged();
        } else {
          dailyListBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder addDailyList(
          int index, DailyWeatherNew value) {
        // Inserts at index, from 0 up to the current count.
        if (dailyListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDailyListIsMutable();
          dailyList_.add(index, value);
          onChanged();
        } else {
          dailyListBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder addDailyList(
          DailyWeatherNew.Builder builderForValue) {
        // Builds immediately and appends.
        if (dailyListBuilder_ == null) {
          ensureDailyListIsMutable();
          dailyList_.add(builderForValue.build());
          onChanged();
        } else {
          dailyListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder addDailyList(
          int index, DailyWeatherNew.Builder builderForValue) {
        // Builds immediately and inserts at index.
        if (dailyListBuilder_ == null) {
          ensureDailyListIsMutable();
          dailyList_.add(index, builderForValue.build());
          onChanged();
        } else {
          dailyListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder addAllDailyList(
          Iterable<? extends DailyWeatherNew> values) {
        // Appends all values in iteration order.
        if (dailyListBuilder_ == null) {
          ensureDailyListIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, dailyList_);
          onChanged();
        } else {
          dailyListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder clearDailyList() {
        // Plain mode restores the shared empty list and clears bit 0x40; builder mode empties the
        // field builder.
        if (dailyListBuilder_ == null) {
          dailyList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
          onChanged();
        } else {
          dailyListBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public Builder removeDailyList(int index) {
        // Removes at index after making the list private.
        if (dailyListBuilder_ == null) {
          ensureDailyListIsMutable();
          dailyList_.remove(index);
          onChanged();
        } else {
          dailyListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public DailyWeatherNew.Builder getDailyListBuilder(
          int index) {
        // Returns a live builder for one element, switching to builder mode.
        return getDailyListFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public DailyWeatherNewOrBuilder getDailyListOrBuilder(
          int index) {
        // Stored message in plain mode, builder-or-message view in builder mode.
        if (dailyListBuilder_ == null) {
          return dailyList_.get(index);  } else {
          return dailyListBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public List<? extends DailyWeatherNewOrBuilder> 
           getDailyListOrBuilderList() {
        // Live view in builder mode, read-only list view otherwise.
        if (dailyListBuilder_ != null) {
          return dailyListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(dailyList_);
        }
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public DailyWeatherNew.Builder addDailyListBuilder() {
        // Appends an empty daily entry and returns its builder.
        return getDailyListFieldBuilder().addBuilder(
            DailyWeatherNew.getDefaultInstance());
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public DailyWeatherNew.Builder addDailyListBuilder(
          int index) {
        // Inserts an empty daily entry at index and returns its builder.
        return getDailyListFieldBuilder().addBuilder(
            index, DailyWeatherNew.getDefaultInstance());
      }
      /**
       * <code>repeated .EP.DailyWeatherNew daily_list = 7;</code>
       */
      public List<DailyWeatherNew.Builder> 
           getDailyListBuilderList() {
        // Builders for all daily entries, forcing builder mode.
        return getDailyListFieldBuilder().getBuilderList();
      }
      /**
       * First call moves the list into a RepeatedFieldBuilderV3 along with its ownership bit,
       * parent link and clean state, then nulls dailyList_.
       */
      private RepeatedFieldBuilderV3<
          DailyWeatherNew, DailyWeatherNew.Builder, DailyWeatherNewOrBuilder> 
          getDailyListFieldBuilder() {
        if (dailyListBuilder_ == null) {
          dailyListBuilder_ = new RepeatedFieldBuilderV3<
              DailyWeatherNew, DailyWeatherNew.Builder, DailyWeatherNewOrBuilder>(
                  dailyList_,
                  ((bitField0_ & 0x00000040) == 0x00000040),
                  getParentForChildren(),
                  isClean());
          dailyList_ = null;
        }
        return dailyListBuilder_;
      }

      /**
       * Plain sunrise storage; null once the field builder exists or when the field is absent.
       */
      private SunRise sunRise_ = null;
      private SingleFieldBuilderV3<
          SunRise, SunRise.Builder, SunRiseOrBuilder> sunRiseBuilder_;
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public boolean hasSunRise() {
        // A created field builder counts as presence even if left empty.
        return sunRiseBuilder_ != null || sunRise_ != null;
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public SunRise getSunRise() {
        // Never returns null; absent reads as the empty SunRise.
        if (sunRiseBuilder_ == null) {
          return sunRise_ == null ? SunRise.getDefaultInstance() : sunRise_;
        } else {
          return sunRiseBuilder_.getMessage();
        }
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public Builder setSunRise(SunRise value) {
        // Null is rejected in plain mode; in builder mode the value goes to the field builder.
        if (sunRiseBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          sunRise_ = value;
          onChanged();
        } else {
          sunRiseBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public Builder setSunRise(
          SunRise.Builder builderForValue) {
        // Builds the passed builder now, detaching later edits.
        if (sunRiseBuilder_ == null) {
          sunRise_ = builderForValue.build();
          onChanged();
        } else {
          sunRiseBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public Builder mergeSunRise(SunRise value) {
        // Merges into an existing sunrise, where non-empty incoming strings win, or adopts the
        // value when none is set.
        if (sunRiseBuilder_ == null) {
          if (sunRise_ != null) {
            sunRise_ =
              SunRise.newBuilder(sunRise_).mergeFrom(value).buildPartial();
          } else {
            sunRise_ = value;
          }
          onChanged();
        } else {
          sunRiseBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public Builder clearSunRise() {
        // Makes the field absent; in builder mode the field builder is discarded as well, since
        // its existence would count as presence.
        if (sunRiseBuilder_ == null) {
          sunRise_ = null;
          onChanged();
        } else {
          sunRise_ = null;
          sunRiseBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public SunRise.Builder getSunRiseBuilder() {
        
        // Marks a change and returns a live nested builder; calling this alone makes the field
        // present.
        onChanged();
        return getSunRiseFieldBuilder().getBuilder();
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      public SunRiseOrBuilder getSunRiseOrBuilder() {
        // Live view of the nested field in whichever mode is active.
        if (sunRiseBuilder_ != null) {
          return sunRiseBuilder_.getMessageOrBuilder();
        } else {
          return sunRise_ == null ?
              SunRise.getDefaultInstance() : sunRise_;
        }
      }
      /**
       * <code>.EP.SunRise sun_rise = 8;</code>
       */
      private SingleFieldBuilderV3<
          SunRise, SunRise.Builder, SunRiseOrBuilder> 
          getSunRiseFieldBuilder() {
        // Lazily switches to builder mode seeded with the current value and parent link, then
        // nulls the plain field.
        if (sunRiseBuilder_ == null) {
          sunRiseBuilder_ = new SingleFieldBuilderV3<
              SunRise, SunRise.Builder, SunRiseOrBuilder>(
                  getSunRise(),
                  getParentForChildren(),
                  isClean());
          sunRise_ = null;
        }
        return sunRiseBuilder_;
      }

      /**
       * Signed altitude; zero is the default and is not written.
       */
      private int altitude_ ;
      /**
       * <code>int32 altitude = 9;</code>
       */
      public int getAltitude() {
        return altitude_;
      }
      /**
       * <code>int32 altitude = 9;</code>
       */
      public Builder setAltitude(int value) {
        
        // Any int accepted; negatives cost ten bytes on the wire.
        altitude_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 altitude = 9;</code>
       */
      public Builder clearAltitude() {
        
        altitude_ = 0;
        onChanged();
        return this;
      }

      /**
       * Unsigned part value held in an int.
       */
      private int part_ ;
      /**
       * <code>uint32 part = 10;</code>
       */
      public int getPart() {
        return part_;
      }
      /**
       * <code>uint32 part = 10;</code>
       */
      public Builder setPart(int value) {
        
        // Zero is treated as unset and omitted on write.
        part_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 part = 10;</code>
       */
      public Builder clearPart() {
        
        part_ = 0;
        onChanged();
        return this;
      }
      /**
       * Unknown fields passed in are discarded.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Merged unknown fields are discarded too.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:EP.WeatherPushNew)
    }

    // @@protoc_insertion_point(class_scope:EP.WeatherPushNew)
    private static final WeatherPushNew DEFAULT_INSTANCE;
    static {
      // Shared all-defaults instance with empty lists and no sunrise; recognised by identity in
      // mergeFrom and toBuilder.
      DEFAULT_INSTANCE = new WeatherPushNew();
    }

    public static WeatherPushNew getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The single parser behind all static parse methods for this type.
     */
    private static final Parser<WeatherPushNew>
        PARSER = new AbstractParser<WeatherPushNew>() {
      @Override
      public WeatherPushNew parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new WeatherPushNew(input, extensionRegistry);
      }
    };

    /**
     * Exposes the parser for generic code that parses this type.
     */
    public static Parser<WeatherPushNew> parser() {
      return PARSER;
    }

    @Override
    public Parser<WeatherPushNew> getParserForType() {
      return PARSER;
    }

    @Override
    public WeatherPushNew getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * Read-only view of the single boolean field, shared by WeatherPullNew and its Builder.
   */
  public interface WeatherPullNewOrBuilder extends
      // @@protoc_insertion_point(interface_extends:EP.WeatherPullNew)
      MessageOrBuilder {

    /**
     * <code>bool is_suc = 1;</code>
     */
    boolean getIsSuc();
  }
  /**
   * Protobuf type {@code EP.WeatherPullNew}
   */
  public  static final class WeatherPullNew extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:EP.WeatherPullNew)
      WeatherPullNewOrBuilder {
  /**
   * WeatherPullNew carries one boolean; its default, false, is never written, so a message with
   * false serializes to zero bytes.
   */
  private static final long serialVersionUID = 0L;
    // Use WeatherPullNew.newBuilder() to construct.
    private WeatherPullNew(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial.
      super(builder);
    }
    /**
     * Default is false, the value an empty input also parses to.
     */
    private WeatherPullNew() {
      isSuc_ = false;
    }

    /**
     * No unknown fields are kept.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Tag loop reading only field 1; every other tag is skipped.
     */
    private WeatherPullNew(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Skips unknown fields; an end-group tag stops the loop.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // 8 = (1 << 3) | 0, a varint boolean; readBool treats any non-zero varint as true.
            case 8: {

              isSuc_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Partial message kept on the exception for builder recovery.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Descriptor at index 3 of the file descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Weather.internal_static_EP_WeatherPullNew_descriptor;
    }

    /**
     * Reflective accessors bound on first use.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Weather.internal_static_EP_WeatherPullNew_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              WeatherPullNew.class, Builder.class);
    }

    public static final int IS_SUC_FIELD_NUMBER = 1;
    /**
     * The only field; false means unset.
     */
    private boolean isSuc_;
    /**
     * <code>bool is_suc = 1;</code>
     */
    public boolean getIsSuc() {
      return isSuc_;
    }

    private byte memoizedIsInitialized = -1;
    /**
     * No required fields, so true is cached and returned.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes field 1 only when true: tag byte 8 and value byte 1, two bytes in all.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (isSuc_ != false) {
        output.writeBool(1, isSuc_);
      }
    }

    /**
     * Either 0 or 2 bytes, cached after the first call.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (isSuc_ != false) {
        size += CodedOutputStream
          .computeBoolSize(1, isSuc_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Equal exactly when both flags match.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof WeatherPullNew)) {
        return super.equals(obj);
      }
      WeatherPullNew other = (WeatherPullNew) obj;

      boolean result = true;
      result = result && (getIsSuc()
          == other.getIsSuc());
      return result;
    }

    /**
     * Internal.hashBoolean gives 1231 for true and 1237 for false, mixed in with the usual 37/53
     * steps and cached.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + IS_SUC_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsSuc());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parse overloads go through PARSER; malformed input raises InvalidProtocolBufferException.
     */
    public static WeatherPullNew parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static WeatherPullNew parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static WeatherPullNew parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static WeatherPullNew parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms surface I/O failures as IOException.
     */
    public static WeatherPullNew parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static WeatherPullNew parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Length-prefixed form for reading one message from a multi-message stream.
     */
    public static WeatherPullNew parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static WeatherPullNew parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static WeatherPullNew parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static WeatherPullNew parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Empty builder without merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Preloaded builder; a false flag in the prototype copies nothing.
     */
    public static Builder newBuilder(WeatherPullNew prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Default instance skips the merge by identity.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Child-builder form that reports changes to a parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code EP.WeatherPullNew}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:EP.WeatherPullNew)
        WeatherPullNewOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Weather.internal_static_EP_WeatherPullNew_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Weather.internal_static_EP_WeatherPullNew_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                WeatherPullNew.class, Builder.class);
      }

      // Construct using com.zalvelio.protocbuf.entity.Weather.WeatherPullNew.newBuilder()
      private Builder() {
        // No nested fields, so the hook has nothing to create.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // Empty branch: no field builders exist for this type.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets the flag to false.
       */
      @Override
      public Builder clear() {
        super.clear();
        isSuc_ = false;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Weather.internal_static_EP_WeatherPullNew_descriptor;
      }

      @Override
      public WeatherPullNew getDefaultInstanceForType() {
        return WeatherPullNew.getDefaultInstance();
      }

      /**
       * isInitialized never fails here, so build equals buildPartial.
       */
      @Override
      public WeatherPullNew build() {
        WeatherPullNew result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the flag into a new message and marks the builder as built.
       */
      @Override
      public WeatherPullNew buildPartial() {
        WeatherPullNew result = new WeatherPullNew(this);
        result.isSuc_ = isSuc_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Typed merge for the same type, reflective merge otherwise.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof WeatherPullNew) {
          return mergeFrom((WeatherPullNew)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only a true flag is copied, so merging can set the flag but never reset it to false.
       */
      public Builder mergeFrom(WeatherPullNew other) {
        if (other == WeatherPullNew.getDefaultInstance()) return this;
        if (other.getIsSuc() != false) {
          setIsSuc(other.getIsSuc());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses and merges; after a parse error the partial result is still merged before the
       * exception leaves.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        WeatherPullNew parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (WeatherPullNew) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder copy of the flag, false by default.
       */
      private boolean isSuc_ ;
      /**
       * <code>bool is_suc = 1;</code>
       */
      public boolean getIsSuc() {
        return isSuc_;
      }
      /**
       * <code>bool is_suc = 1;</code>
       */
      public Builder setIsSuc(boolean value) {
        
        // Setting false is the same as clearing, since false is not written.
        isSuc_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool is_suc = 1;</code>
       */
      public Builder clearIsSuc() {
        
        isSuc_ = false;
        onChanged();
        return this;
      }
      /**
       * Unknown fields are discarded.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Merged unknown fields are discarded.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:EP.WeatherPullNew)
    }

    // @@protoc_insertion_point(class_scope:EP.WeatherPullNew)
    private static final WeatherPullNew DEFAULT_INSTANCE;
    static {
      // Shared instance with the flag false.
      DEFAULT_INSTANCE = new WeatherPullNew();
    }

    public static WeatherPullNew getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser behind the static parse methods.
     */
    private static final Parser<WeatherPullNew>
        PARSER = new AbstractParser<WeatherPullNew>() {
      @Override
      public WeatherPullNew parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new WeatherPullNew(input, extensionRegistry);
      }
    };

    public static Parser<WeatherPullNew> parser() {
      return PARSER;
    }

    @Override
    public Parser<WeatherPullNew> getParserForType() {
      return PARSER;
    }

    @Override
    public WeatherPullNew getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * Read-only view of the two text fields, shared by SunRise and its Builder.
   */
  public interface SunRiseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:EP.SunRise)
      MessageOrBuilder {

    /**
     * <code>string sun_rise = 1;</code>
     */
    String getSunRise();
    /**
     * <code>string sun_rise = 1;</code>
     */
    ByteString
        getSunRiseBytes();

    /**
     * <code>string sun_set = 2;</code>
     */
    String getSunSet();
    /**
     * <code>string sun_set = 2;</code>
     */
    ByteString
        getSunSetBytes();
  }
  /**
   * Protobuf type {@code EP.SunRise}
   */
  public  static final class SunRise extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:EP.SunRise)
      SunRiseOrBuilder {
  /**
   * SunRise holds two UTF-8 text fields and is nested by DailyWeatherNew and WeatherPushNew; its
   * own first field shares the name sunRise_ with those types' nested-message fields but is plain
   * text here.
   */
  private static final long serialVersionUID = 0L;
    // Use SunRise.newBuilder() to construct.
    private SunRise(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial.
      super(builder);
    }
    /**
     * Both strings start empty, which is also what an empty input parses to.
     */
    private SunRise() {
      sunRise_ = "";
      sunSet_ = "";
    }

    /**
     * No unknown fields are kept.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Tag loop reading two text fields; when nested, it runs within the length limit set by the
     * parent's readMessage.
     */
    private SunRise(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Skips unknown fields; an end-group tag ends the loop.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // 10 = (1 << 3) | 2, first text field, checked as UTF-8.
            case 10: {
              String s = input.readStringRequireUtf8();

              sunRise_ = s;
              break;
            }
            // 18 = (2 << 3) | 2, second text field, checked as UTF-8.
            case 18: {
              String s = input.readStringRequireUtf8();

              sunSet_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Partial message kept on the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Descriptor at index 4 of the file descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Weather.internal_static_EP_SunRise_descriptor;
    }

    /**
     * Reflective accessors bound lazily.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Weather.internal_static_EP_SunRise_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SunRise.class, Builder.class);
    }

    public static final int SUN_RISE_FIELD_NUMBER = 1;
    /**
     * Text held as String or UTF-8 ByteString with lazy two-way caching; volatile for safe
     * publication of the cached form.
     */
    private volatile Object sunRise_;
    /**
     * <code>string sun_rise = 1;</code>
     */
    public String getSunRise() {
      // Single read keeps the type test and cast consistent; decoded text is cached.
      Object ref = sunRise_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        sunRise_ = s;
        return s;
      }
    }
    /**
     * <code>string sun_rise = 1;</code>
     */
    public ByteString
        getSunRiseBytes() {
      // Encodes once and caches the bytes.
      Object ref = sunRise_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sunRise_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUN_SET_FIELD_NUMBER = 2;
    /**
     * Second text field with the same dual-form cache.
     */
    private volatile Object sunSet_;
    /**
     * <code>string sun_set = 2;</code>
     */
    public String getSunSet() {
      Object ref = sunSet_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        sunSet_ = s;
        return s;
      }
    }
    /**
     * <code>string sun_set = 2;</code>
     */
    public ByteString
        getSunSetBytes() {
      Object ref = sunSet_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sunSet_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Initialization cache, -1 until first checked.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields, so the cache becomes 1 and the result is true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each non-empty string in field order; an all-empty SunRise writes nothing, though a
     * parent still writes its tag and a zero length when the field is present.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getSunRiseBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, sunRise_);
      }
      if (!getSunSetBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, sunSet_);
      }
    }

    /**
     * Cached sum of what writeTo emits, for example "06:00" alone costs 1 + 1 + 5 = 7 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getSunRiseBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, sunRise_);
      }
      if (!getSunSetBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, sunSet_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Compares both strings in decoded form.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof SunRise)) {
        return super.equals(obj);
      }
      SunRise other = (SunRise) obj;

      boolean result = true;
      result = result && getSunRise()
          .equals(other.getSunRise());
      result = result && getSunSet()
          .equals(other.getSunSet());
      return result;
    }

    /**
     * Mixes both string hashes with the field numbers and caches the result.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SUN_RISE_FIELD_NUMBER;
      hash = (53 * hash) + getSunRise().hashCode();
      hash = (37 * hash) + SUN_SET_FIELD_NUMBER;
      hash = (53 * hash) + getSunSet().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parse overloads go through PARSER; malformed bytes raise InvalidProtocolBufferException.
     */
    public static SunRise parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SunRise parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SunRise parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SunRise parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream forms surface I/O failures as IOException.
     */
    public static SunRise parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SunRise parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Length-prefixed form for streams holding several messages.
     */
    public static SunRise parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SunRise parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SunRise parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SunRise parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Empty builder without merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Builder preloaded with the prototype's non-empty strings; the containing messages'
     * mergeSunRise methods use this path.
     */
    public static Builder newBuilder(SunRise prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Default instance skips the merge by identity.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Child-builder form, used when a parent's sunrise field is edited in builder mode.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code EP.SunRise}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:EP.SunRise)
        SunRiseOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Weather.internal_static_EP_SunRise_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Weather.internal_static_EP_SunRise_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SunRise.class, Builder.class);
      }

      // Construct using com.zalvelio.protocbuf.entity.Weather.SunRise.newBuilder()
      private Builder() {
        // No nested fields, so nothing is created here.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Keeps the parent so edits reach the containing builder.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets both strings to empty.
       */
      @Override
      public Builder clear() {
        super.clear();
        sunRise_ = "";

        sunSet_ = "";

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Weather.internal_static_EP_SunRise_descriptor;
      }

      @Override
      public SunRise getDefaultInstanceForType() {
        return SunRise.getDefaultInstance();
      }

      /**
       * Always passes isInitialized, so build matches buildPartial.
       */
      @Override
      public SunRise build() {
        SunRise result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies both fields in whichever form is cached.
       */
      @Override
      public SunRise buildPartial() {
        SunRise result = new SunRise(this);
        result.sunRise_ = sunRise_;
        result.sunSet_ = sunSet_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Typed merge for SunRise, reflective merge for other messages.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof SunRise) {
          return mergeFrom((SunRise)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-empty strings from the other message overwrite this builder's; empty ones leave
       * existing values, so a merge never clears a time.
       */
      public Builder mergeFrom(SunRise other) {
        if (other == SunRise.getDefaultInstance()) return this;
        if (!other.getSunRise().isEmpty()) {
          sunRise_ = other.sunRise_;
          onChanged();
        }
        if (!other.getSunSet().isEmpty()) {
          sunSet_ = other.sunSet_;
          onChanged();
        }
        onChanged();
        return this;
      }

      /**
       * No required fields, so always true.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses and merges; fields read before a parse error are still merged.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SunRise parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SunRise) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder text held as String or ByteString, empty by default.
       */
      private Object sunRise_ = "";
      /**
       * <code>string sun_rise = 1;</code>
       */
      public String getSunRise() {
        // Decodes cached bytes once.
        Object ref = sunRise_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sunRise_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sun_rise = 1;</code>
       */
      public ByteString
          getSunRiseBytes() {
        // Encodes once and caches.
        Object ref = sunRise_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sunRise_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sun_rise = 1;</code>
       */
      public Builder setSunRise(
          String value) {
        // Null is rejected; empty means unset.
        if (value == null) {
    throw new NullPointerException();
  }
  
        sunRise_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sun_rise = 1;</code>
       */
      public Builder clearSunRise() {
        
        // Back to the empty default.
        sunRise_ = getDefaultInstance().getSunRise();
        onChanged();
        return this;
      }
      /**
       * <code>string sun_rise = 1;</code>
       */
      public Builder setSunRiseBytes(
          ByteString value) {
        // Null is rejected before validation.
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException on invalid UTF-8.
  checkByteStringIsUtf8(value);
        
        sunRise_ = value;
        onChanged();
        return this;
      }

      /**
       * Second builder text field, empty by default.
       */
      private Object sunSet_ = "";
      /**
       * <code>string sun_set = 2;</code>
       */
      public String getSunSet() {
        Object ref = sunSet_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          sunSet_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string sun_set = 2;</code>
       */
      public ByteString
          getSunSetBytes() {
        Object ref = sunSet_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sunSet_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string sun_set = 2;</code>
       */
      public Builder setSunSet(
          String value) {
        // Null is rejected; empty means unset.
        if (value == null) {
    throw new NullPointerException();
  }
  
        sunSet_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string sun_set = 2;</code>
       */
      public Builder clearSunSet() {
        
        // Back to the empty default.
        sunSet_ = getDefaultInstance().getSunSet();
        onChanged();
        return this;
      }
      /**
       * <code>string sun_set = 2;</code>
       */
      public Builder setSunSetBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException on invalid UTF-8.
  checkByteStringIsUtf8(value);
        
        sunSet_ = value;
        onChanged();
        return this;
      }
      /**
       * Unknown fields are discarded.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      /**
       * Merged unknown fields are discarded.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:EP.SunRise)
    }

    // @@protoc_insertion_point(class_scope:EP.SunRise)
    private static final SunRise DEFAULT_INSTANCE;
    static {
      // Shared instance with both strings empty; getSunRise in the other types returns it when
      // their field is absent.
      DEFAULT_INSTANCE = new SunRise();
    }

    public static SunRise getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser behind the static parse methods and the nested reads in the other two types.
     */
    private static final Parser<SunRise>
        PARSER = new AbstractParser<SunRise>() {
      @Override
      public SunRise parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SunRise(input, extensionRegistry);
      }
    };

    public static Parser<SunRise> parser() {
      return PARSER;
    }

    @Override
    public Parser<SunRise> getParserForType() {
      return PARSER;
    }

    @Override
    public SunRise getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Per-type descriptors and accessor tables, each assigned once in the static block below; every
   * nested type reads them, so they are ready only once that block has finished.
   */
  private static final Descriptors.Descriptor
    internal_static_EP_HourlyWeatherNew_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_EP_HourlyWeatherNew_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_EP_DailyWeatherNew_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_EP_DailyWeatherNew_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_EP_WeatherPushNew_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_EP_WeatherPushNew_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_EP_WeatherPullNew_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_EP_WeatherPullNew_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_EP_SunRise_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_EP_SunRise_fieldAccessorTable;

  /**
   * Returns the file-level descriptor from which all five type descriptors are taken.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback rather than directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file descriptor, split across literals; the order of message types
    // inside it fixes the indexes 0 to 4 used below, and its field definitions must agree with the
    // tags the parse and write code uses.
    String[] descriptorData = {
      "\n\rweather.proto\022\002EP\"^\n\020HourlyWeatherNew\022\017"
      + "\n\007weather\030\001 \001(\t\022\014\n\004temp\030\002 \001(\014\022\014\n\004icon\030\003 "
      + "\001(\r\022\020\n\010pressure\030\004 \001(\r\022\013\n\003pop\030\005 \001(\005\"]\n\017Da"
      + "ilyWeatherNew\022\017\n\007weather\030\001 \001(\t\022\014\n\004temp\030\002"
      + " \001(\014\022\014\n\004icon\030\003 \001(\r\022\035\n\010sun_rise\030\004 \001(\0132\013.E"
      + "P.SunRise\"\353\001\n\016WeatherPushNew\022\014\n\004city\030\001 \001"
      + "(\t\022\017\n\007weather\030\002 \001(\t\022\013\n\003aqi\030\003 \001(\t\022\014\n\004temp"
      + "\030\004 \001(\014\022\014\n\004icon\030\005 \001(\r\022)\n\013hourly_list\030\006 \003("
      + "\0132\024.EP.HourlyWeatherNew\022\'\n\ndaily_list\030\007 "
      + "\003(\0132\023.EP.DailyWeatherNew\022\035\n\010sun_rise\030\010 \001"
      + "(\0132\013.EP.SunRise\022\020\n\010altitude\030\t \001(\005\022\014\n\004par"
      + "t\030\n \001(\r\" \n\016WeatherPullNew\022\016\n\006is_suc\030\001 \001("
      + "\010\",\n\007SunRise\022\020\n\010sun_rise\030\001 \001(\t\022\017\n\007sun_se"
      + "t\030\002 \001(\tB\033\n\031com.ezon.protocbuf.entityb\006pr"
      + "oto3"
    };
    // Callback through which the descriptor builder hands back the built root; returning null
    // means no extension registry is supplied.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data with no dependency files, which is why
    // the dependency array is empty, then calls the assigner.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Index 0 is HourlyWeatherNew, matching declaration order in the serialized data.
    internal_static_EP_HourlyWeatherNew_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names are the camel-case field names in field order; the table looks up methods
    // such as getPressure and setPressure from them when first bound.
    internal_static_EP_HourlyWeatherNew_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_EP_HourlyWeatherNew_descriptor,
        new String[] { "Weather", "Temp", "Icon", "Pressure", "Pop", });
    // Index 1 is DailyWeatherNew.
    internal_static_EP_DailyWeatherNew_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Four names for the four fields, with SunRise naming the nested-message accessors.
    internal_static_EP_DailyWeatherNew_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_EP_DailyWeatherNew_descriptor,
        new String[] { "Weather", "Temp", "Icon", "SunRise", });
    // Index 2 is WeatherPushNew.
    internal_static_EP_WeatherPushNew_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Ten names in field order; HourlyList and DailyList bind to the repeated-field accessors such
    // as getHourlyListList and addHourlyList.
    internal_static_EP_WeatherPushNew_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_EP_WeatherPushNew_descriptor,
        new String[] { "City", "Weather", "Aqi", "Temp", "Icon", "HourlyList", "DailyList", "SunRise", "Altitude", "Part", });
    // Index 3 is WeatherPullNew.
    internal_static_EP_WeatherPullNew_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // A single name, IsSuc, binding getIsSuc and setIsSuc.
    internal_static_EP_WeatherPullNew_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_EP_WeatherPullNew_descriptor,
        new String[] { "IsSuc", });
    // Index 4 is SunRise.
    internal_static_EP_SunRise_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Two names for the two text fields of SunRise.
    internal_static_EP_SunRise_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_EP_SunRise_descriptor,
        new String[] { "SunRise", "SunSet", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
