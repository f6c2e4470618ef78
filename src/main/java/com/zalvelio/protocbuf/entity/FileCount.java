/*
 * Defines two message types that are read from and written to the protobuf binary wire format: one
 * with no fields, and one that carries ten unsigned 32-bit counters. Incoming bytes go through
 * each type's PARSER into a private parsing constructor, which yields an immutable message.
 * Outgoing data is set on a Builder, copied into a message by buildPartial, and encoded by
 * writeTo, whose length getSerializedSize works out in advance. Both types share the static
 * descriptors and field accessor tables set up in the outer class's static block, and their
 * reflective accessors use them. Only non-zero counters reach the wire, so an absent field and a
 * zero field cannot be told apart.
 */
package com.zalvelio.protocbuf.entity;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds both message types and the descriptor state they share; the private constructor keeps it
 * from being instantiated.
 */
public final class FileCount {
	private FileCount() {
	}

	/**
	 * Casts down to the lite overload, whose body is empty, so the registry passed in is left
	 * unchanged.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	/**
	 * Has no accessors because the matching message declares no fields; it exists so the message
	 * and its builder share one read-side type.
	 */
	public interface FileCountPushOrBuilder
			extends
				MessageOrBuilder {
	}
	/**
	 * Protobuf type {@code EP.FileCountPush}
	 */
	public static final class FileCountPush extends GeneratedMessageV3
			implements
				FileCountPushOrBuilder {
		/**
		 * Builder-based constructor used by buildPartial; with no fields there is nothing to copy
		 * after the superclass takes the builder's common state.
		 */
		private FileCountPush(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Used for DEFAULT_INSTANCE and as the first step of the parsing constructor.
		 */
		private FileCountPush() {
		}

		/**
		 * Always returns the shared empty set, so fields skipped during parsing are not reported
		 * to callers.
		 */
		@Override
		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads tags until readTag returns 0, which marks the end of input. Every non-zero tag is
		 * passed to skipField because this type declares no fields. skipField returns false on an
		 * end-group tag, and that also ends the loop.
		 */
		private FileCountPush(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0 :
							done = true;
							break;
						default :
							if (!input.skipField(tag)) {
								done = true;
							}
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly built message so a caller such as Builder.mergeFrom can
				// still recover it through getUnfinishedMessage.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Wraps a plain I/O failure in the protocol exception, so the constructor only
				// throws the type it declares and the partial message still travels with it.
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				// Sits in finally so the extension state is frozen whether parsing succeeds or
				// fails.
				makeExtensionsImmutable();
			}
		}
		/**
		 * Reads a static field of the outer class, which runs the outer static initializer first
		 * if it has not run yet.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return FileCount.internal_static_EP_FileCountPush_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			// Binds the reflective accessors to this class and its Builder on first use;
			// reflective getField and setField calls depend on this table.
			return FileCount.internal_static_EP_FileCountPush_fieldAccessorTable.ensureFieldAccessorsInitialized(FileCountPush.class, Builder.class);
		}

		/**
		 * Tri-state cache for isInitialized: -1 means not yet checked, 1 means initialized, 0
		 * means not.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			// No field is required, so the check always passes and the result is cached as 1.
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * With no fields, the encoded form of this message is zero bytes.
		 */
		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
		}

		@Override
		public int getSerializedSize() {
			// -1 means the size has not been computed yet; caching is possible because the message
			// cannot change after it is built.
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			// No fields means a size of zero, which is stored so later calls return straight from
			// the cache.
			size = 0;
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		public boolean equals(final Object obj) {
			// Any two instances of this type compare equal because there is no field content to
			// compare; objects of other types fall through to the superclass comparison.
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof FileCountPush)) {
				return super.equals(obj);
			}
			FileCountPush other = (com.zalvelio.protocbuf.entity.FileCount.FileCountPush) obj;

			boolean result = true;
			return result;
		}

		@Override
		public int hashCode() {
			// 0 marks the hash as not yet computed; a hash that really works out to 0 is just
			// recomputed on each call, and the result is the same.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			// Mixing in the descriptor's hash keeps messages of different types with equal content
			// from colliding as easily.
			hash = (19 * hash) + getDescriptor().hashCode();
			hash = (29 * hash) + this.unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * The ByteString and byte[] overloads hand off to PARSER and report malformed input as
		 * InvalidProtocolBufferException.
		 */
		public static FileCountPush parseFrom(ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static FileCountPush parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static FileCountPush parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static FileCountPush parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		/**
		 * The stream overloads use parseWithIOException, which rethrows the underlying IOException
		 * instead of leaving it wrapped in the protocol exception.
		 */
		public static FileCountPush parseFrom(InputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
		}
		public static FileCountPush parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a varint length prefix and then exactly that many bytes, so several messages can
		 * follow one another on one stream; the library returns null if the stream is already at
		 * its end.
		 */
		public static FileCountPush parseDelimitedFrom(InputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
		}
		public static FileCountPush parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static FileCountPush parseFrom(CodedInputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
		}
		public static FileCountPush parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		/**
		 * Goes through toBuilder on the default instance, which takes the fast path and returns an
		 * empty Builder.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		/**
		 * Starts from an empty builder and merges the prototype in; for this type, the merge only
		 * flags a change.
		 */
		public static Builder newBuilder(FileCountPush prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			// Skips the merge when this is the default instance, because merging an empty default
			// would add nothing.
			return this == DEFAULT_INSTANCE
					? new Builder()
					: new Builder().mergeFrom(this);
		}

		/**
		 * Used when this message is nested in another builder; the parent is told about changes
		 * through onChanged.
		 */
		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code EP.FileCountPush}
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder>
				implements
					FileCountPushOrBuilder {
			/**
			 * Returns the same descriptor as the message class, so the builder and the message
			 * describe one type.
			 */
			public static final Descriptors.Descriptor getDescriptor() {
				return FileCount.internal_static_EP_FileCountPush_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return FileCount.internal_static_EP_FileCountPush_fieldAccessorTable.ensureFieldAccessorsInitialized(FileCountPush.class, Builder.class);
			}

			/**
			 * Private, so builders come only from newBuilder, toBuilder or newBuilderForType.
			 */
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}

			@Override
			public Builder clear() {
				super.clear();
				return this;
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return FileCount.internal_static_EP_FileCountPush_descriptor;
			}

			@Override
			public FileCountPush getDefaultInstanceForType() {
				return FileCountPush.getDefaultInstance();
			}

			@Override
			public FileCountPush build() {
				FileCountPush result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public FileCountPush buildPartial() {
				// The message constructor takes the builder's common state; onBuilt lets the base
				// builder note that a message was produced.
				FileCountPush result = new FileCountPush(
						this);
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
			@Override
			public Builder mergeFrom(Message other) {
				// Uses the typed merge when it can and leaves other message types to the
				// reflective merge in the superclass.
				if (other instanceof FileCountPush) {
					return mergeFrom((FileCountPush)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileCountPush other) {
				// Compares by identity, so merging the shared default instance returns at once
				// without flagging a change.
				if (other == FileCountPush.getDefaultInstance())
					return this;
				// Flags the builder as changed, which notifies any parent builder, even though
				// there are no fields to copy.
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				FileCountPush parsedMessage = null;
				try {
					// Parses a whole message first; the result is merged in the finally block so
					// that input read before a failure still reaches this builder.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// Recovers the partial message attached by the parsing constructor, then
					// rethrows the underlying IOException if there is one.
					parsedMessage = (FileCountPush) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				// Ignores the supplied set and returns this builder unchanged, matching the
				// message side, which never exposes unknown fields.
				return this;
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return this;
			}

		}

		/**
		 * Shared empty instance; it serves as the merge shortcut in mergeFrom and toBuilder and is
		 * the result of getDefaultInstance.
		 */
		private static final FileCountPush DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new FileCountPush();
		}

		public static FileCountPush getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * AbstractParser builds its parseFrom variants on parsePartialFrom, which simply runs the
		 * parsing constructor.
		 */
		private static final Parser<FileCountPush> PARSER = new AbstractParser<FileCountPush>() {
			@Override
			public FileCountPush parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new FileCountPush(input, extensionRegistry);
			}
		};

		/**
		 * Static access to the same parser that getParserForType returns on an instance.
		 */
		public static Parser<FileCountPush> parser() {
			return PARSER;
		}

		@Override
		public Parser<FileCountPush> getParserForType() {
			return PARSER;
		}

		@Override
		public FileCountPush getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * Read-only accessors shared by the message and its builder, so code can read the counters
	 * from either one.
	 */
	public interface FileCountPullOrBuilder
			extends
				MessageOrBuilder {

		/**
		 * <code>uint32 gps_file_count = 1;</code>
		 */
		int getGpsFileCount();

		/**
		 * <code>uint32 step_file_count = 2;</code>
		 */
		int getStepFileCount();

		/**
		 * <code>uint32 hr_file_count = 3;</code>
		 */
		int getHrFileCount();

		/**
		 * <code>uint32 interval_file_count = 4;</code>
		 */
		int getIntervalFileCount();

		/**
		 * <code>uint32 emography_file_count = 5;</code>
		 */
		int getEmographyFileCount();

		/**
		 * <code>uint32 oxygen_file_count = 6;</code>
		 */
		int getOxygenFileCount();

		/**
		 * <code>uint32 bp_file_count = 7;</code>
		 */
		int getBpFileCount();

		/**
		 * <code>uint32 altitude_file_count = 8;</code>
		 */
		int getAltitudeFileCount();

		/**
		 * <code>uint32 pressure_file_count = 9;</code>
		 */
		int getPressureFileCount();

		/**
		 * <code>uint32 tmp_file_count = 10;</code>
		 */
		int getTmpFileCount();
	}
	/**
	 * Protobuf type {@code EP.FileCountPull}
	 */
	public static final class FileCountPull extends GeneratedMessageV3
			implements
				FileCountPullOrBuilder {
		/**
		 * The superclass takes the builder's common state; buildPartial then copies the ten
		 * counters onto the new object.
		 */
		private FileCountPull(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Sets every counter to zero, the proto3 default; the parsing constructor relies on this
		 * for any field absent from the input.
		 */
		private FileCountPull() {
			gpsFileCount_ = 0;
			stepFileCount_ = 0;
			hrFileCount_ = 0;
			intervalFileCount_ = 0;
			emographyFileCount_ = 0;
			oxygenFileCount_ = 0;
			bpFileCount_ = 0;
			altitudeFileCount_ = 0;
			pressureFileCount_ = 0;
			tmpFileCount_ = 0;
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads tag after tag and stores each known counter, skipping everything else until
		 * readTag returns 0 at end of input.
		 */
		private FileCountPull(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;
			try {
				while (!done) {
					// A tag is the field number shifted left by 3, OR'd with the wire type;
					// varints use wire type 0, so field 1 arrives as tag 8.
					int tag = input.readTag();
					switch (tag) {
						case 0 :
							done = true;
							break;
						default :
							// Tags for unknown fields are skipped and discarded; placing the
							// default branch before the cases does not change which branch a Java
							// switch picks.
							if (!input.skipField(tag)) {
								done = true;
							}
							break;
						// Field 1, varint: (1 << 3) | 0 = 8.
						case 8 :
							{

								// readUInt32 reads a varint into an int, so a value above
								// 2147483647 shows up as negative; if a field repeats, the last
								// value wins.
								gpsFileCount_ = input.readUInt32();
								break;
							}
						// Tags 16 through 80 follow the same pattern, one per field: field n
						// arrives as n × 8.
						case 16 :
							{

								stepFileCount_ = input.readUInt32();
								break;
							}
						case 24 :
							{

								hrFileCount_ = input.readUInt32();
								break;
							}
						case 32 :
							{

								intervalFileCount_ = input.readUInt32();
								break;
							}
						case 40 :
							{

								emographyFileCount_ = input.readUInt32();
								break;
							}
						case 48 :
							{

								oxygenFileCount_ = input.readUInt32();
								break;
							}
						case 56 :
							{

								bpFileCount_ = input.readUInt32();
								break;
							}
						case 64 :
							{

								altitudeFileCount_ = input.readUInt32();
								break;
							}
						case 72 :
							{

								pressureFileCount_ = input.readUInt32();
								break;
							}
						// Field 10, varint: (10 << 3) | 0 = 80, which still fits in a single tag
						// byte because it is below 128.
						case 80 :
							{

								tmpFileCount_ = input.readUInt32();
								break;
							}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				makeExtensionsImmutable();
			}
		}
		public static final Descriptors.Descriptor getDescriptor() {
			return FileCount.internal_static_EP_FileCountPull_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return FileCount.internal_static_EP_FileCountPull_fieldAccessorTable.ensureFieldAccessorsInitialized(FileCountPull.class, Builder.class);
		}

		/**
		 * Field numbers must match both the tags in the parsing constructor and the numbers passed
		 * to writeUInt32 and computeUInt32Size.
		 */
		public static final int GPS_FILE_COUNT_FIELD_NUMBER = 1;
		/**
		 * Holds an unsigned 32-bit value in a signed int; callers that need the unsigned value can
		 * widen it with Integer.toUnsignedLong.
		 */
		private int gpsFileCount_;

		/**
		 * <code>uint32 gps_file_count = 1;</code>
		 */
		@Override
		public int getGpsFileCount() {
			return gpsFileCount_;
		}

		public static final int STEP_FILE_COUNT_FIELD_NUMBER = 2;
		private int stepFileCount_;

		/**
		 * <code>uint32 step_file_count = 2;</code>
		 */
		@Override
		public int getStepFileCount() {
			return stepFileCount_;
		}

		public static final int HR_FILE_COUNT_FIELD_NUMBER = 3;
		private int hrFileCount_;

		/**
		 * <code>uint32 hr_file_count = 3;</code>
		 */
		@Override
		public int getHrFileCount() {
			return hrFileCount_;
		}

		public static final int INTERVAL_FILE_COUNT_FIELD_NUMBER = 4;
		private int intervalFileCount_;

		/**
		 * <code>uint32 interval_file_count = 4;</code>
		 */
		@Override
		public int getIntervalFileCount() {
			return intervalFileCount_;
		}

		public static final int EMOGRAPHY_FILE_COUNT_FIELD_NUMBER = 5;
		private int emographyFileCount_;

		/**
		 * <code>uint32 emography_file_count = 5;</code>
		 */
		@Override
		public int getEmographyFileCount() {
			return emographyFileCount_;
		}

		public static final int OXYGEN_FILE_COUNT_FIELD_NUMBER = 6;
		private int oxygenFileCount_;

		/**
		 * <code>uint32 oxygen_file_count = 6;</code>
		 */
		@Override
		public int getOxygenFileCount() {
			return oxygenFileCount_;
		}

		public static final int BP_FILE_COUNT_FIELD_NUMBER = 7;
		private int bpFileCount_;

		/**
		 * <code>uint32 bp_file_count = 7;</code>
		 */
		@Override
		public int getBpFileCount() {
			return bpFileCount_;
		}

		public static final int ALTITUDE_FILE_COUNT_FIELD_NUMBER = 8;
		private int altitudeFileCount_;

		/**
		 * <code>uint32 altitude_file_count = 8;</code>
		 */
		@Override
		public int getAltitudeFileCount() {
			return altitudeFileCount_;
		}

		public static final int PRESSURE_FILE_COUNT_FIELD_NUMBER = 9;
		private int pressureFileCount_;

		/**
		 * <code>uint32 pressure_file_count = 9;</code>
		 */
		@Override
		public int getPressureFileCount() {
			return pressureFileCount_;
		}

		public static final int TMP_FILE_COUNT_FIELD_NUMBER = 10;
		private int tmpFileCount_;

		/**
		 * <code>uint32 tmp_file_count = 10;</code>
		 */
		@Override
		public int getTmpFileCount() {
			return tmpFileCount_;
		}

		/**
		 * Same tri-state cache as the other message type; with no required fields it always
		 * settles on 1.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes fields in ascending field number and leaves out zero values. For example, with
		 * only gps = 3 set, the output is the two bytes 0x08 0x03.
		 */
		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			if (gpsFileCount_ != 0) {
				output.writeUInt32(1, gpsFileCount_);
			}
			if (stepFileCount_ != 0) {
				output.writeUInt32(2, stepFileCount_);
			}
			if (hrFileCount_ != 0) {
				output.writeUInt32(3, hrFileCount_);
			}
			if (intervalFileCount_ != 0) {
				output.writeUInt32(4, intervalFileCount_);
			}
			if (emographyFileCount_ != 0) {
				output.writeUInt32(5, emographyFileCount_);
			}
			if (oxygenFileCount_ != 0) {
				output.writeUInt32(6, oxygenFileCount_);
			}
			if (bpFileCount_ != 0) {
				output.writeUInt32(7, bpFileCount_);
			}
			if (altitudeFileCount_ != 0) {
				output.writeUInt32(8, altitudeFileCount_);
			}
			if (pressureFileCount_ != 0) {
				output.writeUInt32(9, pressureFileCount_);
			}
			if (tmpFileCount_ != 0) {
				output.writeUInt32(10, tmpFileCount_);
			}
		}

		/**
		 * Must count exactly the fields that writeTo emits, under the same non-zero conditions, or
		 * length-prefixed output would be wrong.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (gpsFileCount_ != 0) {
				// Each entry is the tag length plus the varint length of the value: 3 takes 1 + 1
				// = 2 bytes, 300 takes 1 + 2 = 3 bytes, and a negative int takes 1 + 5 = 6.
				size += CodedOutputStream
					.computeUInt32Size(1, gpsFileCount_);
			}
			if (stepFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(2, stepFileCount_);
			}
			if (hrFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(3, hrFileCount_);
			}
			if (intervalFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(4, intervalFileCount_);
			}
			if (emographyFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(5, emographyFileCount_);
			}
			if (oxygenFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(6, oxygenFileCount_);
			}
			if (bpFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(7, bpFileCount_);
			}
			if (altitudeFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(8, altitudeFileCount_);
			}
			if (pressureFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(9, pressureFileCount_);
			}
			if (tmpFileCount_ != 0) {
				size += CodedOutputStream
					.computeUInt32Size(10, tmpFileCount_);
			}
			// Stored because the message is immutable; later calls return the cached value at the
			// top of the method.
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		@Override
		public boolean equals(final Object obj) {
			// Compares all ten counters one by one; unknown fields play no part in the result.
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof FileCountPull)) {
				return super.equals(obj);
			}
			FileCountPull other = (com.zalvelio.protocbuf.entity.FileCount.FileCountPull) obj;

			boolean result = true;
			result = result && (getGpsFileCount() == other.getGpsFileCount());
			result = result
					&& (getStepFileCount() == other
						.getStepFileCount());
			result = result
					&& (getHrFileCount() == other.getHrFileCount());
			result = result
					&& (getIntervalFileCount() == other
						.getIntervalFileCount());
			result = result
					&& (getEmographyFileCount() == other
						.getEmographyFileCount());
			result = result
					&& (getOxygenFileCount() == other
						.getOxygenFileCount());
			result = result
					&& (getBpFileCount() == other.getBpFileCount());
			result = result
					&& (getAltitudeFileCount() == other
						.getAltitudeFileCount());
			result = result
					&& (getPressureFileCount() == other
						.getPressureFileCount());
			result = result
					&& (getTmpFileCount() == other.getTmpFileCount());
			return result;
		}

		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			// Each field adds its number and then its value, so the same value in two different
			// fields changes the hash in different ways.
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			hash = (37 * hash) + GPS_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getGpsFileCount();
			hash = (37 * hash) + STEP_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getStepFileCount();
			hash = (37 * hash) + HR_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getHrFileCount();
			hash = (37 * hash) + INTERVAL_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getIntervalFileCount();
			hash = (37 * hash) + EMOGRAPHY_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getEmographyFileCount();
			hash = (37 * hash) + OXYGEN_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getOxygenFileCount();
			hash = (37 * hash) + BP_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getBpFileCount();
			hash = (37 * hash) + ALTITUDE_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getAltitudeFileCount();
			hash = (37 * hash) + PRESSURE_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getPressureFileCount();
			hash = (37 * hash) + TMP_FILE_COUNT_FIELD_NUMBER;
			hash = (53 * hash) + getTmpFileCount();
			// Folds in the inherited unknown-field set last, after every declared field.
			hash = (29 * hash) + this.unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Same set of overloads as the other message type, each handing off to this type's PARSER.
		 */
		public static FileCountPull parseFrom(ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static FileCountPull parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static FileCountPull parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static FileCountPull parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static FileCountPull parseFrom(InputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
		}
		public static FileCountPull parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
		}
		public static FileCountPull parseDelimitedFrom(InputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
		}
		public static FileCountPull parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static FileCountPull parseFrom(CodedInputStream input)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
		}
		public static FileCountPull parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		/**
		 * An empty Builder whose ten counters start at 0.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		public static Builder newBuilder(FileCountPull prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			return this == DEFAULT_INSTANCE
					? new Builder()
					: new Builder().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Protobuf type {@code EP.FileCountPull}
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder>
				implements
					FileCountPullOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return FileCount.internal_static_EP_FileCountPull_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return FileCount.internal_static_EP_FileCountPull_fieldAccessorTable.ensureFieldAccessorsInitialized(FileCountPull.class, Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}

			@Override
			public Builder clear() {
				// Resets the base state and then each counter; a new field added to this type must
				// also be reset here.
				super.clear();
				gpsFileCount_ = 0;

				stepFileCount_ = 0;

				hrFileCount_ = 0;

				intervalFileCount_ = 0;

				emographyFileCount_ = 0;

				oxygenFileCount_ = 0;

				bpFileCount_ = 0;

				altitudeFileCount_ = 0;

				pressureFileCount_ = 0;

				tmpFileCount_ = 0;

				return this;
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return FileCount.internal_static_EP_FileCountPull_descriptor;
			}

			@Override
			public FileCountPull getDefaultInstanceForType() {
				return FileCountPull.getDefaultInstance();
			}

			@Override
			public FileCountPull build() {
				// Returns the message from buildPartial, since isInitialized never fails for this
				// type.
				FileCountPull result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public FileCountPull buildPartial() {
				// Copies every counter field by field; a field left out here would silently come
				// back as 0 in the built message.
				FileCountPull result = new FileCountPull(
						this);
				result.gpsFileCount_ = gpsFileCount_;
				result.stepFileCount_ = stepFileCount_;
				result.hrFileCount_ = hrFileCount_;
				result.intervalFileCount_ = intervalFileCount_;
				result.emographyFileCount_ = emographyFileCount_;
				result.oxygenFileCount_ = oxygenFileCount_;
				result.bpFileCount_ = bpFileCount_;
				result.altitudeFileCount_ = altitudeFileCount_;
				result.pressureFileCount_ = pressureFileCount_;
				result.tmpFileCount_ = tmpFileCount_;
				// Tells the base builder a message was produced from its current state.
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
			@Override
			public Builder mergeFrom(Message other) {
				if (other instanceof FileCountPull) {
					return mergeFrom((FileCountPull)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only the non-zero counters from the other message. For example, if this
			 * builder has gps = 3 and step = 5 and the other has gps = 0 and step = 7, the result
			 * is gps = 3 and step = 7; a merge can never set a counter back to zero.
			 */
			public Builder mergeFrom(FileCountPull other) {
				if (other == FileCountPull.getDefaultInstance())
					return this;
				if (other.getGpsFileCount() != 0) {
					setGpsFileCount(other.getGpsFileCount());
				}
				if (other.getStepFileCount() != 0) {
					setStepFileCount(other.getStepFileCount());
				}
				if (other.getHrFileCount() != 0) {
					setHrFileCount(other.getHrFileCount());
				}
				if (other.getIntervalFileCount() != 0) {
					setIntervalFileCount(other
						.getIntervalFileCount());
				}
				if (other.getEmographyFileCount() != 0) {
					setEmographyFileCount(other
						.getEmographyFileCount());
				}
				if (other.getOxygenFileCount() != 0) {
					setOxygenFileCount(other.getOxygenFileCount());
				}
				if (other.getBpFileCount() != 0) {
					setBpFileCount(other.getBpFileCount());
				}
				if (other.getAltitudeFileCount() != 0) {
					setAltitudeFileCount(other.getAltitudeFileCount());
				}
				if (other.getPressureFileCount() != 0) {
					setPressureFileCount(other.getPressureFileCount());
				}
				if (other.getTmpFileCount() != 0) {
					setTmpFileCount(other.getTmpFileCount());
				}
				// Runs even when every counter in the other message was zero, so parent builders
				// are always notified.
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				FileCountPull parsedMessage = null;
				try {
					// As in the other builder, parsing happens first, and whatever was read,
					// including a partial result on failure, is merged in the finally block.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (FileCountPull) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				// Drops the supplied unknown fields and returns this builder unchanged.
				return this;
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return this;
			}

			/**
			 * Builder-side copy of the counter; buildPartial copies it into the message, so setter
			 * changes never affect messages already built.
			 */
			private int gpsFileCount_;

			/**
			 * <code>uint32 gps_file_count = 1;</code>
			 */
			@Override
			public int getGpsFileCount() {
				return gpsFileCount_;
			}
			/**
			 * <code>uint32 gps_file_count = 1;</code>
			 */
			public Builder setGpsFileCount(int value) {

				// Accepts any int without range checks, so negative values stand for counts above
				// 2147483647 once read as unsigned.
				gpsFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 gps_file_count = 1;</code>
			 */
			public Builder clearGpsFileCount() {

				// Setting 0 makes writeTo leave the field out entirely, the same as never setting
				// it.
				gpsFileCount_ = 0;
				onChanged();
				return this;
			}

			private int stepFileCount_;

			/**
			 * <code>uint32 step_file_count = 2;</code>
			 */
			@Override
			public int getStepFileCount() {
				return stepFileCount_;
			}
			/**
			 * <code>uint32 step_file_count = 2;</code>
			 */
			public Builder setStepFileCount(int value) {

				stepFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 step_file_count = 2;</code>
			 */
			public Builder clearStepFileCount() {

				stepFileCount_ = 0;
				onChanged();
				return this;
			}

			private int hrFileCount_;

			/**
			 * <code>uint32 hr_file_count = 3;</code>
			 */
			@Override
			public int getHrFileCount() {
				return hrFileCount_;
			}
			/**
			 * <code>uint32 hr_file_count = 3;</code>
			 */
			public Builder setHrFileCount(int value) {

				hrFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 hr_file_count = 3;</code>
			 */
			public Builder clearHrFileCount() {

				hrFileCount_ = 0;
				onChanged();
				return this;
			}

			private int intervalFileCount_;

			/**
			 * <code>uint32 interval_file_count = 4;</code>
			 */
			@Override
			public int getIntervalFileCount() {
				return intervalFileCount_;
			}
			/**
			 * <code>uint32 interval_file_count = 4;</code>
			 */
			public Builder setIntervalFileCount(int value) {

				intervalFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 interval_file_count = 4;</code>
			 */
			public Builder clearIntervalFileCount() {

				intervalFileCount_ = 0;
				onChanged();
				return this;
			}

			private int emographyFileCount_;

			/**
			 * <code>uint32 emography_file_count = 5;</code>
			 */
			@Override
			public int getEmographyFileCount() {
				return emographyFileCount_;
			}
			/**
			 * <code>uint32 emography_file_count = 5;</code>
			 */
			public Builder setEmographyFileCount(int value) {

				emographyFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 emography_file_count = 5;</code>
			 */
			public Builder clearEmographyFileCount() {

				emographyFileCount_ = 0;
				onChanged();
				return this;
			}

			private int oxygenFileCount_;

			/**
			 * <code>uint32 oxygen_file_count = 6;</code>
			 */
			@Override
			public int getOxygenFileCount() {
				return oxygenFileCount_;
			}
			/**
			 * <code>uint32 oxygen_file_count = 6;</code>
			 */
			public Builder setOxygenFileCount(int value) {

				oxygenFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 oxygen_file_count = 6;</code>
			 */
			public Builder clearOxygenFileCount() {

				oxygenFileCount_ = 0;
				onChanged();
				return this;
			}

			private int bpFileCount_;

			/**
			 * <code>uint32 bp_file_count = 7;</code>
			 */
			@Override
			public int getBpFileCount() {
				return bpFileCount_;
			}
			/**
			 * <code>uint32 bp_file_count = 7;</code>
			 */
			public Builder setBpFileCount(int value) {

				bpFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 bp_file_count = 7;</code>
			 */
			public Builder clearBpFileCount() {

				bpFileCount_ = 0;
				onChanged();
				return this;
			}

			private int altitudeFileCount_;

			/**
			 * <code>uint32 altitude_file_count = 8;</code>
			 */
			@Override
			public int getAltitudeFileCount() {
				return altitudeFileCount_;
			}
			/**
			 * <code>uint32 altitude_file_count = 8;</code>
			 */
			public Builder setAltitudeFileCount(int value) {

				altitudeFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 altitude_file_count = 8;</code>
			 */
			public Builder clearAltitudeFileCount() {

				altitudeFileCount_ = 0;
				onChanged();
				return this;
			}

			private int pressureFileCount_;

			/**
			 * <code>uint32 pressure_file_count = 9;</code>
			 */
			@Override
			public int getPressureFileCount() {
				return pressureFileCount_;
			}
			/**
			 * <code>uint32 pressure_file_count = 9;</code>
			 */
			public Builder setPressureFileCount(int value) {

				pressureFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 pressure_file_count = 9;</code>
			 */
			public Builder clearPressureFileCount() {

				pressureFileCount_ = 0;
				onChanged();
				return this;
			}

			private int tmpFileCount_;

			/**
			 * <code>uint32 tmp_file_count = 10;</code>
			 */
			@Override
			public int getTmpFileCount() {
				return tmpFileCount_;
			}
			/**
			 * <code>uint32 tmp_file_count = 10;</code>
			 */
			public Builder setTmpFileCount(int value) {

				tmpFileCount_ = value;
				onChanged();
				return this;
			}
			/**
			 * <code>uint32 tmp_file_count = 10;</code>
			 */
			public Builder clearTmpFileCount() {

				tmpFileCount_ = 0;
				onChanged();
				return this;
			}

		}

		/**
		 * Created in the static block; every counter in it is 0.
		 */
		private static final FileCountPull DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new FileCountPull();
		}

		public static FileCountPull getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Each parse builds a fresh message through the parsing constructor; no instance is
		 * reused.
		 */
		private static final Parser<FileCountPull> PARSER = new AbstractParser<FileCountPull>() {
			@Override
			public FileCountPull parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new FileCountPull(input, extensionRegistry);
			}
		};

		public static Parser<FileCountPull> parser() {
			return PARSER;
		}

		@Override
		public Parser<FileCountPull> getParserForType() {
			return PARSER;
		}

		@Override
		public FileCountPull getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * Shared by both message classes and their builders, and assigned once in the static block
	 * below.
	 */
	private static final Descriptors.Descriptor internal_static_EP_FileCountPush_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_FileCountPush_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_EP_FileCountPull_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_EP_FileCountPull_fieldAccessorTable;

	/**
	 * Returns the file-level descriptor that the static block builds.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Left non-final because it is assigned inside the assigner callback rather than directly in
	 * the initializer.
	 */
	private static Descriptors.FileDescriptor descriptor;
	static {
		// Serialized descriptor for the whole file, split across string literals; it has to agree
		// with the field numbers and message order used by the classes above.
		String[] descriptorData = {"\n\020file_count.proto\022\002EP\"\017\n\rFileCountPus"
					+ "h\"\226\002\n\rFileCountPull\022\026\n\016gps_file_count\030\001 "
					+ "\001(\r\022\027\n\017step_file_count\030\002 \001(\r\022\025\n\rhr_file_"
					+ "count\030\003 \001(\r\022\033\n\023interval_file_count\030\004 \001(\r\022"
					+ "\034\n\024emography_file_count\030\005 \001(\r\022\031\n\021oxygen_f"
					+ "ile_count\030\006 \001(\r\022\025\n\rbp_file_count\030\007 \001(\r\022\033"
					+ "\n\023altitude_file_count\030\010 \001(\r\022\033\n\023pressure_"
					+ "file_count\030\t \001(\r\022\026\n\016tmp_file_count\030\n \001(\r"
					+ "B\033\n\031com.ezon.protocbuf.entityb\006proto3"};
		// The callback stores the built root descriptor; returning null tells the library that no
		// extension registry is needed.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				return null;
			}
		};
		// Builds the descriptor with an empty dependency array, so it refers to no other file's
		// types.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
			new Descriptors.FileDescriptor[]{}, assigner);
		// Message types come in declaration order, so index 0 is the field-less type and index 1
		// is the one with counters.
		internal_static_EP_FileCountPush_descriptor = getDescriptor()
			.getMessageTypes().get(0);
		// An empty name array, because the message declares no fields to reach through reflection.
		internal_static_EP_FileCountPush_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_EP_FileCountPush_descriptor,
				new String[]{});
		internal_static_EP_FileCountPull_descriptor = getDescriptor()
			.getMessageTypes().get(1);
		// Each name is the camel-case stem the table uses to find the matching get and set methods
		// through reflection; the list must follow the field order in the descriptor, one through
		// ten.
		internal_static_EP_FileCountPull_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_EP_FileCountPull_descriptor,
				new String[]{"GpsFileCount", "StepFileCount", "HrFileCount",
						"IntervalFileCount", "EmographyFileCount",
						"OxygenFileCount", "BpFileCount", "AltitudeFileCount",
						"PressureFileCount", "TmpFileCount",});
	}
}
