package com.zalvelio.protocbuf.entity;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Course {

	/**
	 * Left non-final because it is assigned inside the descriptor-assigner callback below, not
	 * directly in the initializer; every other static here is derived from it, so it must be set
	 * before the first getMessageTypes call.
	 */
	private static Descriptors.FileDescriptor descriptor;
	/**
	 * One descriptor and one accessor-table field per message type, paired by name; the descriptor
	 * comes from the file descriptor by position and the table is built from it, so each pair is
	 * fixed once class initialization ends.
	 */
	private static final Descriptors.Descriptor internal_static_models_CourseInfoMode_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_CourseInfoMode_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_GetCourseListRequest_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetCourseListRequest_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_GetCourseListResponse_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetCourseListResponse_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_GetCourseDetailRequest_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetCourseDetailRequest_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_GetCourseDetailResponse_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_GetCourseDetailResponse_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_StartCourseRequest_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_StartCourseRequest_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_models_StartCourseResponse_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_models_StartCourseResponse_fieldAccessorTable;

	/**
	 * Returns the file-level descriptor; each nested type's getDescriptor returns one of its
	 * message types, so reflection on any message here leads back to this object.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Both overloads end in the lite one, whose body is empty, so passing a registry leaves it as
	 * it was.
	 */
	public static void registerAllExtensions(ExtensionRegistry extensionregistry) {
		registerAllExtensions((ExtensionRegistryLite) extensionregistry);
	}

	public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite) {
	}

	/**
	 * Private and empty, so the outer class is never instantiated; it only groups the nested types
	 * and the static descriptors.
	 */
	private Course() {
	}

	static {
		// Serialized descriptor of the whole schema as escaped string text. Its message order,
		// field numbers, names and types must stay in step with the classes below: the index
		// lookups, the camel-case name arrays and the hard-coded wire tags in every parse loop all
		// rely on them, and a mismatch shows up as a failure during class initialization or as
		// fields that parse into the wrong member.
		String s[] = { "\n\fcourse.proto\022\006models\"\313\002\n\016CourseInfoMode\022\n\n\002id\030\001"
				+ " \001(\004\022\r\n\005title\030\002 \001(\t\022\020\n\bduration\030\003 \001(\r\022\f\n\004kcal\030\004 \001(\r\022\031\n"
				+ "\021difficulty_degree\030\005 \001(\t\022\026\n\016total_selected\030\006 \001(\r\022\035\n\025current_u"
				+ "ser_selected\030\007 \001(\r\022\017\n\007content\030\b \001(\t\022\023\n\013description\030\t \001(\t\022\027\n"
				+ "\017small_name_list\030\n \003(\t\022\020\n\bpic_name\030\013 \001(\t\022\r\n\005price\030\f \001(\002\022\021\n\ti"
				+ "s_bought\030\r \001(\b\022%\n\035speaker_introduction_pic_name\030\016 \001(\t\022\022\n\nmedi"
				+ "a_name\030\017 \001(\t\"6\n\024GetCourseListRequest\022\020\n\bcategory\030\001 \001(\t\022\f"
				+ "\n\004p_id\030\002 \001(\004\"=\n\025GetCourseListResponse\022$\n\004list\030\001 \003(\013"
				+ "2\026.models.CourseInfoMode\"+\n\026GetCourseDetailRequest\022\021\n\tcourse_id"
				+ "\030\001 \001(\004\"?\n\027GetCourseDetailResponse\022$\n\004info\030\001 \001(\0132\026.models.Co"
				+ "urseInfoMode\"'\n\022StartCourseRequest\022\021\n\tcourse_id\030\001 \001(\004\")\n\023St"
				+ "artCourseResponse\022\022\n\nis_success\030\001 \001(\bB$\n\031com.ezon.protocbuf.en"
				+ "tityZ\007/modelsb\006proto3" };

		// The library calls this once the descriptor is built; it stores the result in the static
		// field and returns null, meaning no extension registry has to be filled.
		Descriptors.FileDescriptor.InternalDescriptorAssigner internaldescriptorassigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor filedescriptor) {
				descriptor = filedescriptor;
				return null;
			}
		};
		// The empty array means the schema depends on no other descriptor file; the call runs the
		// assigner above before returning, so getDescriptor is usable on the next line.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(s, new Descriptors.FileDescriptor[0], internaldescriptorassigner);
		// Position 0 in the schema's message list; each later get(i) binds a class to its message
		// by this order, so reordering messages in the schema without changing these indexes would
		// bind a class to another message's descriptor.
		internal_static_models_CourseInfoMode_descriptor = getDescriptor().getMessageTypes().get(0);
		// Camel-case field names in field-number order, one per field of the course record; the
		// accessor table uses each name to find the matching methods by reflection, e.g.
		// SmallNameList leads to getSmallNameListList and addSmallNameList, IsBought to
		// getIsBought and setIsBought.
		String s1[] = new String[15];
		s1[0] = "Id";
		s1[1] = "Title";
		s1[2] = "Duration";
		s1[3] = "Kcal";
		s1[4] = "DifficultyDegree";
		s1[5] = "TotalSelected";
		s1[6] = "CurrentUserSelected";
		s1[7] = "Content";
		s1[8] = "Description";
		s1[9] = "SmallNameList";
		s1[10] = "PicName";
		s1[11] = "Price";
		s1[12] = "IsBought";
		s1[13] = "SpeakerIntroductionPicName";
		s1[14] = "MediaName";
		// Built eagerly here, but ensureFieldAccessorsInitialized in each class binds the table to
		// concrete methods only on first reflective use.
		internal_static_models_CourseInfoMode_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_CourseInfoMode_descriptor, s1);
		// The list request has two fields; PId resolves to getPId and setPId, so renaming those
		// methods would break reflective access.
		internal_static_models_GetCourseListRequest_descriptor = getDescriptor().getMessageTypes().get(1);
		String s2[] = new String[2];
		s2[0] = "Category";
		s2[1] = "PId";
		internal_static_models_GetCourseListRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetCourseListRequest_descriptor, s2);
		// One name for each single-field message below; List resolves to getListList, getListCount
		// and the other list methods of the list response.
		internal_static_models_GetCourseListResponse_descriptor = getDescriptor().getMessageTypes().get(2);
		String s3[] = new String[1];
		s3[0] = "List";
		internal_static_models_GetCourseListResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetCourseListResponse_descriptor, s3);
		// CourseId names the id accessor here; the start request at position 5 uses the same name
		// for its own id field.
		internal_static_models_GetCourseDetailRequest_descriptor = getDescriptor().getMessageTypes().get(3);
		String s4[] = new String[1];
		s4[0] = "CourseId";
		internal_static_models_GetCourseDetailRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetCourseDetailRequest_descriptor, s4);
		internal_static_models_GetCourseDetailResponse_descriptor = getDescriptor().getMessageTypes().get(4);
		String s5[] = new String[1];
		s5[0] = "Info";
		internal_static_models_GetCourseDetailResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_GetCourseDetailResponse_descriptor, s5);
		internal_static_models_StartCourseRequest_descriptor = getDescriptor().getMessageTypes().get(5);
		String s6[] = new String[1];
		s6[0] = "CourseId";
		internal_static_models_StartCourseRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_StartCourseRequest_descriptor, s6);
		// Last message type, at position 6; IsSuccess resolves to getIsSuccess and setIsSuccess.
		internal_static_models_StartCourseResponse_descriptor = getDescriptor().getMessageTypes().get(6);
		String s7[] = new String[1];
		s7[0] = "IsSuccess";
		internal_static_models_StartCourseResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_models_StartCourseResponse_descriptor, s7);
	}

	/**
	 * Immutable message with a single boolean at field number 1; instances come from the default
	 * instance, from the stream constructor through PARSER, or from Builder.buildPartial.
	 */
	public static final class StartCourseResponse extends GeneratedMessageV3 implements StartCourseResponseOrBuilder {

		private static final long serialVersionUID = 0L;
		/**
		 * Caches isInitialized: -1 means not yet computed and 1 means true; every constructor
		 * starts it at -1.
		 */
		private byte memoizedIsInitialized;
		public static final int IS_SUCCESS_FIELD_NUMBER = 1;
		private boolean isSuccess_;
		/**
		 * Shared empty instance made by the no-arg constructor; newBuilder and toBuilder compare
		 * against it by reference to skip copying, and Builder.mergeFrom returns early when handed
		 * it.
		 */
		private static final StartCourseResponse DEFAULT_INSTANCE = new StartCourseResponse();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_StartCourseResponse_descriptor;
		}

		@SuppressWarnings({ "unchecked", "cast" })
		@Override
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
		{
			// Binds the shared accessor table to this class and its Builder on first call and
			// returns the same table afterwards, which lets generic reflection read and set
			// isSuccess by descriptor.
			return internal_static_models_StartCourseResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(StartCourseResponse.class,
					StartCourseResponse.Builder.class);
		}

		private StartCourseResponse()
		{
			memoizedIsInitialized = -1;
			isSuccess_ = false;
		}

		/**
		 * Used only by Builder.buildPartial, which copies the field after this returns; the super
		 * call takes base state from the builder.
		 */
		private StartCourseResponse(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		/**
		 * Reads one message from the stream field by field; on any failure the partly filled
		 * message is attached to the thrown exception so callers can still merge what was read.
		 */
		private StartCourseResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			// 1.初始化属性默认值字段为0或者null。
			this();
			boolean done = false;
			try
			{
				// 2.读取序列化文件的字段。
				while (!done)
				{
					// 3.读取tag.
					int tag = input.readTag();
					// A tag is the field number shifted left by three plus the wire type, so 8 is
					// field 1 with wire type 0 (varint) and 0 means the input is exhausted; the
					// order of cases inside the switch does not matter.
					switch (tag)
					{
						case 0:
							done = true;
							break;
						default:
						{
							// skipField consumes an unknown field and returns true; it returns
							// false only on an end-group tag, which ends this message.
							if (input.skipField(tag))
							{
								break;
							}
							done = true;
						}
						break;
						case 8:
							{
								// A repeated occurrence of tag 8 overwrites the earlier value, so
								// the last one on the wire wins.
								isSuccess_ = input.readBool();
							}
							break;
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				// Attaching this to the exception lets Builder.mergeFrom(CodedInputStream, ...)
				// recover the fields read before the failure.
				throw e.setUnfinishedMessage(this);
			}
			catch (java.io.IOException e)
			{
				// Any other IO failure is wrapped into InvalidProtocolBufferException so that one
				// error type carries the partial message.
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				// Runs on success and on failure, so a message passed along with an exception is
				// finished the same way as a complete one.
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			// Unknown fields were skipped rather than stored, so this always reports an empty set
			// and re-serialising emits only isSuccess.
			return UnknownFieldSet.getDefaultInstance();
		}

		public static StartCourseResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			// Every static parse entry point ends in PARSER; the ByteString and byte-array forms
			// throw InvalidProtocolBufferException on bad data, and the inherited parseFrom also
			// rejects an uninitialized result, which isInitialized below never reports for this
			// type.
			return PARSER.parseFrom(data);
		}

		public static StartCourseResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static StartCourseResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static StartCourseResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static StartCourseResponse parseFrom(InputStream input) throws IOException
		{
			// Stream forms go through parseWithIOException, which turns a parse exception caused
			// by a read failure back into the original IOException.
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static StartCourseResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		
		public static StartCourseResponse parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		
		public static StartCourseResponse parseFrom(CodedInputStream input,ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input,extensionRegistry);
		}
		
		public static StartCourseResponse parseDelimitedFrom(InputStream input) throws IOException
		{
			// Reads a varint length prefix and then exactly that many bytes, so several messages
			// can share one stream; at a clean end of stream it returns null instead of throwing.
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}
		
		public static StartCourseResponse parseDelimitedFrom(InputStream input,ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input,extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			// DEFAULT_INSTANCE.toBuilder takes the plain new-Builder branch, so a fresh builder
			// starts with isSuccess false.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(StartCourseResponse prototype)
		{
			// Starts empty and merges the prototype, which copies isSuccess only when it is true.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			// Merging the default instance would change nothing, so an identity check skips it.
			return this == DEFAULT_INSTANCE ? (new Builder()) : (new Builder()).mergeFrom(this);
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			// Builder tied to a parent builder that receives change notifications; used when this
			// message is edited as part of an enclosing one.
			Builder builder = new Builder(parent);
			return builder;
		}

		public static StartCourseResponse getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<StartCourseResponse> parser()
		{
			return PARSER;
		}

		public Parser<StartCourseResponse> getParserForType()
		{
			return PARSER;
		}

		public StartCourseResponse getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public boolean getIsSuccess()
		{
			return isSuccess_;
		}

		// 初始化isInitialized
		public final boolean isInitialized()
		{
			// Nothing in this class ever stores 0 here, so the first call records 1 and every call
			// returns true; build therefore never throws for this type.
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// false is the default and is not written; true becomes two bytes, tag 0x08 then 0x01.
			if (isSuccess_)
			{
				output.writeBool(1, isSuccess_);
			}
		}

		public int getSerializedSize()
		{
			// memoizedSize is -1 until the first call; the result can be cached because the
			// message cannot change. Example: isSuccess true gives computeBoolSize(1, true) = 2,
			// false gives 0.
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (isSuccess_)
			{
				size += CodedOutputStream.computeBoolSize(1, isSuccess_);
			}
			memoizedSize = size;
			return size;
		}

		// 判断相等
		public boolean equals(final Object obj)
		{
			// The same reference is equal at once, a different message type falls back to the
			// inherited descriptor-based comparison, and otherwise only isSuccess decides.
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof StartCourseResponse))
			{
				return super.equals(obj);
			}
			StartCourseResponse other = (StartCourseResponse) obj;
			boolean result = true;
			result = result && (getIsSuccess() == other.getIsSuccess());
			return result;
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			// Starts from 41, mixes in the descriptor hash with factor 19, then for field 1
			// multiplies by 37 and adds 1, multiplies by 53 and adds the boolean hash, and ends
			// with factor 29 and the unknown-field hash; 0 in memoizedHashCode means not yet
			// computed.
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			hashcode = 37 * hashcode + 1;
			hashcode = 53 * hashcode + Internal.hashBoolean(getIsSuccess());
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		/**
		 * Mutable copy of the single field; build and buildPartial produce a new immutable message
		 * each time, so the builder can be reused after building.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements StartCourseResponseOrBuilder {

			private boolean isSuccess_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_StartCourseResponse_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_StartCourseResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(StartCourseResponse.class,
						StartCourseResponse.Builder.class);
			}

			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				// With no message-typed fields there are no nested field builders to create, so
				// this check has an empty body.
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			public Builder clear()
			{
				// super.clear resets base-class state before the field goes back to false.
				super.clear();
				isSuccess_ = false;
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_StartCourseResponse_descriptor;
			}

			public StartCourseResponse getDefaultInstanceForType()
			{
				return StartCourseResponse.getDefaultInstance();
			}

			public StartCourseResponse build()
			{
				// buildPartial skips the initialization check; build adds it and throws an
				// UninitializedMessageException when it fails.
				StartCourseResponse result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public StartCourseResponse buildPartial()
			{
				// onBuilt marks the builder clean, so a parent builder is told again about the
				// next change rather than about every change.
				StartCourseResponse result = new StartCourseResponse(this);
				result.isSuccess_ = isSuccess_;
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				// A message of this class takes the typed merge below; any other Message goes to
				// the inherited merge, which matches fields through descriptors.
				if (other instanceof StartCourseResponse)
				{
					return mergeFrom((StartCourseResponse) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(StartCourseResponse other)
			{
				// Only non-default values are copied, so a false isSuccess never overwrites a true
				// one; e.g. a builder holding true merged with a false message stays true.
				if (other == StartCourseResponse.getDefaultInstance())
				{
					return this;
				}
				if (other.getIsSuccess())
				{
					setIsSuccess(other.getIsSuccess());
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				StartCourseResponse parsedMessage = null;
				try
				{
					// parsePartialFrom runs the stream constructor without checking
					// initialization.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					// On failure the partial message is taken from the exception; the finally
					// block merges it before the unwrapped exception leaves, so fields read before
					// the error stay in this builder.
					parsedMessage = (StartCourseResponse) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean getIsSuccess()
			{
				return isSuccess_;
			}

			public Builder setIsSuccess(boolean value)
			{
				// onChanged tells a parent builder, if any, that this builder now differs from
				// what it last built.
				isSuccess_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsSuccess()
			{
				isSuccess_ = false;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				// Ignores the argument, consistent with getUnknownFields on the message always
				// reporting an empty set.
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		/**
		 * Declared after DEFAULT_INSTANCE; parsePartialFrom just runs the stream constructor, and
		 * every parseFrom, parseDelimitedFrom and Builder.mergeFrom path passes through it.
		 */
		private static final Parser<StartCourseResponse> PARSER = new AbstractParser<StartCourseResponse>() {

			public StartCourseResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
			{
				return new StartCourseResponse(input, extensionRegistry);
			}

		};

	}

	/**
	 * Read view shared by the message and its Builder, so code that only reads isSuccess can take
	 * either.
	 */
	public static interface StartCourseResponseOrBuilder extends MessageOrBuilder {

		public abstract boolean getIsSuccess();
	}

	/**
	 * Immutable message with one unsigned 64-bit id at field number 1; it mirrors the start
	 * response apart from the field type and the shape of its parse loop.
	 */
	public static final class StartCourseRequest extends GeneratedMessageV3 implements StartCourseRequestOrBuilder {

		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized;
		public static final int COURSE_ID_FIELD_NUMBER = 1;
		/**
		 * Holds the uint64 bits in a Java long, so ids above Long.MAX_VALUE read back negative; 0
		 * is the default and means not set.
		 */
		private long courseId_;
		private static final StartCourseRequest DEFAULT_INSTANCE = new StartCourseRequest();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_StartCourseRequest_descriptor;
		}
		
		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable() 
		{
			return internal_static_models_StartCourseRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(StartCourseRequest.class, StartCourseRequest.Builder.class);
		}
		
		private StartCourseRequest()
		{
			memoizedIsInitialized = -1;
			courseId_ = 0L;
		}

		private StartCourseRequest(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		/**
		 * Same contract as the other stream constructors: starts from defaults, stops at tag 0 or
		 * an end-group tag, and attaches the partial message to any exception.
		 */
		private StartCourseRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					// Tag 0 and unknown tags use continue to start the next iteration, while tag 8
					// breaks out of the switch and reaches the read below, so that read runs only
					// for tag 8; any new case added here must also continue, or it would fall
					// through to the id read.
					switch (tag)
					{
						case 0:
							done = true;
							continue;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							continue;

						case 8:
							break;
					}
					// readUInt64 returns the raw 64-bit value; a repeated tag 8 overwrites the
					// earlier id.
					courseId_ = input.readUInt64();
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static StartCourseRequest parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static StartCourseRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static StartCourseRequest parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static StartCourseRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static StartCourseRequest parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static StartCourseRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static StartCourseRequest parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static StartCourseRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static StartCourseRequest parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static StartCourseRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(StartCourseRequest prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			// Same identity shortcut as the other messages, with the two branches written in the
			// opposite order.
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static StartCourseRequest getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<StartCourseRequest> parser()
		{
			return PARSER;
		}

		public Parser<StartCourseRequest> getParserForType()
		{
			return PARSER;
		}

		public StartCourseRequest getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public long getCourseId()
		{
			return courseId_;
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// 0 is not written. Example: courseId 300 becomes tag 0x08 followed by the varint
			// bytes 0xAC 0x02, three bytes in all.
			if (courseId_ != 0L)
			{
				output.writeUInt64(1, courseId_);
			}
		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (courseId_ != 0L)
			{
				// Agrees with writeTo: 300 gives 3; a negative long is encoded as a ten-byte
				// varint, giving 11.
				size += CodedOutputStream.computeUInt64Size(1, courseId_);
			}
			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof StartCourseRequest))
			{
				return super.equals(obj);
			}
			else
			{
				StartCourseRequest other = (StartCourseRequest) obj;
				boolean result = true;
				// Only the id decides equality between two requests of this type.
				result = result && getCourseId() == other.getCourseId();
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			hashcode = 37 * hashcode + 1;
			// hashLong folds the long into an int by XOR of its upper and lower halves before it
			// is mixed in with factor 53.
			hashcode = 53 * hashcode + Internal.hashLong(getCourseId());
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements StartCourseRequestOrBuilder {

			/**
			 * Builder copy of the id; buildPartial hands it to a fresh message, so later
			 * setCourseId calls do not reach messages already built.
			 */
			private long courseId_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_StartCourseRequest_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_StartCourseRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(StartCourseRequest.class,
						StartCourseRequest.Builder.class);
			}

			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			public Builder clear()
			{
				super.clear();
				courseId_ = 0L;
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_StartCourseRequest_descriptor;
			}

			public StartCourseRequest getDefaultInstanceForType()
			{
				return StartCourseRequest.getDefaultInstance();
			}

			public StartCourseRequest build()
			{
				StartCourseRequest result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public StartCourseRequest buildPartial()
			{
				StartCourseRequest result = new StartCourseRequest(this);
				result.courseId_ = courseId_;
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof StartCourseRequest)
				{
					return mergeFrom((StartCourseRequest) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(StartCourseRequest other)
			{
				if (other == StartCourseRequest.getDefaultInstance())
				{
					return this;
				}
				// An id of 0 is indistinguishable from unset and is never copied; any other value
				// replaces this builder's id.
				if (other.getCourseId() != 0L)
				{
					setCourseId(other.getCourseId());
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				StartCourseRequest parsedMessage = null;
				try
				{
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					// Partial message recovered from the exception so the finally block can merge
					// it.
					parsedMessage = (StartCourseRequest) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public long getCourseId()
			{
				return courseId_;
			}

			public Builder setCourseId(long value)
			{
				// Accepts any long, including 0, which writeTo then omits.
				courseId_ = value;
				onChanged();
				return this;
			}

			public Builder clearCourseId()
			{
				courseId_ = 0L;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		private static final com.google.protobuf.Parser<StartCourseRequest> PARSER = new AbstractParser<StartCourseRequest>() {

			public StartCourseRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
				return new StartCourseRequest(input, extensionRegistry);
			}

		};

	}

	public static interface StartCourseRequestOrBuilder extends MessageOrBuilder {

		public abstract long getCourseId();
	}

	/**
	 * Immutable message wrapping at most one course record at field number 1; absence is a null
	 * reference, which hasInfo reports and getInfo hides behind the record's default instance.
	 */
	public static final class GetCourseDetailResponse extends GeneratedMessageV3 implements GetCourseDetailResponseOrBuilder {

		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized;
		public static final int INFO_FIELD_NUMBER = 1;
		private CourseInfoMode info_;
		private static final GetCourseDetailResponse DEFAULT_INSTANCE = new GetCourseDetailResponse();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_GetCourseDetailResponse_descriptor;
		}
		
		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_models_GetCourseDetailResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseDetailResponse.class, GetCourseDetailResponse.Builder.class);
		}
		
		/**
		 * info_ is left null, so the default instance reports hasInfo false.
		 */
		private GetCourseDetailResponse()
		{
			memoizedIsInitialized = -1;
		}

		private GetCourseDetailResponse(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		private GetCourseDetailResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							break;

						// Tag 10 is field 1 with wire type 2 (length-delimited); when field 1
						// occurs more than once, each later record is merged into the earlier one
						// field by field instead of replacing it.
						case 10:
						{
							com.zalvelio.protocbuf.entity.Course.CourseInfoMode.Builder _subBuilder = null;
							// A builder of the earlier record is taken before reading so the new
							// record can be merged onto it.
							if (info_ != null)
							{
								_subBuilder = info_.toBuilder();
							}
							// readMessage reads the length prefix and parses exactly that many
							// bytes with the course record's parser, passing the extension
							// registry along.
							info_ = input.readMessage(com.zalvelio.protocbuf.entity.Course.CourseInfoMode.parser(), extensionRegistry);
							if (_subBuilder != null)
							{
								_subBuilder.mergeFrom(info_);
								// buildPartial skips the initialization check on the merged
								// record.
								info_ = _subBuilder.buildPartial();
							}
							break;
						}
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static GetCourseDetailResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseDetailResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseDetailResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseDetailResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseDetailResponse parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseDetailResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseDetailResponse parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseDetailResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseDetailResponse parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetCourseDetailResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(GetCourseDetailResponse prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static GetCourseDetailResponse getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<GetCourseDetailResponse> parser()
		{
			return PARSER;
		}

		public Parser<GetCourseDetailResponse> getParserForType()
		{
			return PARSER;
		}

		public GetCourseDetailResponse getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public boolean hasInfo()
		{
			return info_ != null;
		}

		public CourseInfoMode getInfo()
		{
			// Never returns null: an absent record reads as the default instance, so callers must
			// use hasInfo to tell absent from empty.
			return info_ != null ? info_ : CourseInfoMode.getDefaultInstance();
		}

		public com.zalvelio.protocbuf.entity.Course.CourseInfoModeOrBuilder getInfoOrBuilder()
		{
			// The stored message serves as its own read view.
			return getInfo();
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// Written whenever present, even when every field of the record is default; an empty
			// record then costs two bytes, tag 0x0A and length 0.
			if (info_ != null)
			{
				output.writeMessage(1, getInfo());
			}
		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (info_ != null)
			{
				// computeMessageSize counts tag, length prefix and the nested record's own
				// serialized size, which the nested message caches separately.
				size += CodedOutputStream.computeMessageSize(1, getInfo());
			}
			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof GetCourseDetailResponse))
			{
				return super.equals(obj);
			}
			else
			{
				GetCourseDetailResponse other = (GetCourseDetailResponse) obj;
				boolean result = true;
				// Presence must match first; records are compared only when both are present, so
				// two messages without info are equal.
				result = result && hasInfo() == other.hasInfo();
				if (hasInfo())
				{
					result = result && getInfo().equals(other.getInfo());
				}
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			// The field mixes into the hash only when present, so an absent record and a present
			// default record hash differently, matching equals.
			if (hasInfo())
			{
				hashcode = 37 * hashcode + 1;
				hashcode = 53 * hashcode + getInfo().hashCode();
			}
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetCourseDetailResponseOrBuilder {

			/**
			 * Created on the first getInfoBuilder call; from then on it holds the value and info_
			 * stays null.
			 */
			private com.google.protobuf.SingleFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder> infoBuilder_;
			/**
			 * Plain-mode value: null when unset, otherwise an immutable record; unused once
			 * infoBuilder_ exists.
			 */
			private CourseInfoMode info_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_GetCourseDetailResponse_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_GetCourseDetailResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseDetailResponse.class,
						GetCourseDetailResponse.Builder.class);
			}

			private Builder()
			{
				info_ = null;
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				info_ = null;
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			/**
			 * Switches the builder into nested-builder mode: the field builder is seeded with the
			 * current value (the default instance when unset) and linked to this builder for
			 * change notifications, and info_ is cleared so only one of the two holds the record.
			 */
			private com.google.protobuf.SingleFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder> getInfoFieldBuilder()
			{
				if (infoBuilder_ == null)
				{
					infoBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder>(getInfo(),
							getParentForChildren(), isClean());
					info_ = null;
				}
				return infoBuilder_;
			}

			public Builder clear()
			{
				super.clear();
				// Both modes end with no record and no field builder, so the next access starts in
				// plain mode again.
				if (infoBuilder_ == null)
				{
					info_ = null;
				}
				else
				{
					info_ = null;
					infoBuilder_ = null;
				}
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_GetCourseDetailResponse_descriptor;
			}

			public GetCourseDetailResponse getDefaultInstanceForType()
			{
				return GetCourseDetailResponse.getDefaultInstance();
			}

			public GetCourseDetailResponse build()
			{
				com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse buildPartial()
			{
				com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse result = new com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse(this);
				// In plain mode the stored reference is shared with the result; in nested mode the
				// field builder builds a new record, which is never null.
				if (infoBuilder_ == null)
				{
					result.info_ = info_;
				}
				else
				{
					result.info_ = infoBuilder_.build();
				}
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse)
				{
					return mergeFrom((com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse other)
			{
				if (other == GetCourseDetailResponse.getDefaultInstance())
				{
					return this;
				}
				// Only a present record is merged; an absent one leaves this builder's record
				// unchanged.
				if (other.hasInfo())
				{
					mergeInfo(other.getInfo());
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse parsedMessage = null;
				try
				{
					parsedMessage = com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse.PARSER
							.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public boolean hasInfo()
			{
				// True once a field builder exists, even if nothing was set through it;
				// buildPartial then gives a result whose hasInfo is true.
				return infoBuilder_ != null || info_ != null;
			}

			public com.zalvelio.protocbuf.entity.Course.CourseInfoMode getInfo()
			{
				if (infoBuilder_ == null)
				{
					return info_ != null ? info_ : com.zalvelio.protocbuf.entity.Course.CourseInfoMode.getDefaultInstance();
				}
				else
				{
					return infoBuilder_.getMessage();
				}
			}

			public Builder setInfo(com.zalvelio.protocbuf.entity.Course.CourseInfoMode value)
			{
				if (infoBuilder_ == null)
				{
					// Null is rejected in plain mode before the field changes.
					if (value == null)
					{
						throw new NullPointerException();
					}
					info_ = value;
					onChanged();
				}
				else
				{
					// In nested mode the field builder takes the new record and handles the change
					// notification itself.
					infoBuilder_.setMessage(value);
				}
				return this;
			}

			public Builder setInfo(com.zalvelio.protocbuf.entity.Course.CourseInfoMode.Builder builderForValue)
			{
				if (infoBuilder_ == null)
				{
					// The passed builder is built at once, so later edits to it do not reach this
					// field.
					info_ = builderForValue.build();
					onChanged();
				}
				else
				{
					infoBuilder_.setMessage(builderForValue.build());
				}
				return this;
			}

			public Builder mergeInfo(com.zalvelio.protocbuf.entity.Course.CourseInfoMode value)
			{
				if (infoBuilder_ == null)
				{
					// An existing record is merged with the new one field by field into a fresh
					// record; e.g. a stored id 5 merged with a record holding only title A gives
					// id 5 and title A.
					if (info_ != null)
					{
						info_ = com.zalvelio.protocbuf.entity.Course.CourseInfoMode.newBuilder(info_).mergeFrom(value).buildPartial();
					}
					else
					{
						// Without an earlier record the value is adopted as it is, with no copy.
						info_ = value;
					}
					onChanged();
				}
				else
				{
					infoBuilder_.mergeFrom(value);
				}
				return this;
			}

			public Builder clearInfo()
			{
				if (infoBuilder_ == null)
				{
					info_ = null;
					onChanged();
				}
				else
				{
					// Dropping the field builder returns this builder to plain mode with no
					// record.
					info_ = null;
					infoBuilder_ = null;
				}
				return this;
			}

			public com.zalvelio.protocbuf.entity.Course.CourseInfoMode.Builder getInfoBuilder()
			{
				// Marks the builder changed, then switches to nested mode; edits made through the
				// returned builder show up in the next buildPartial.
				onChanged();
				return getInfoFieldBuilder().getBuilder();
			}

			public com.zalvelio.protocbuf.entity.Course.CourseInfoModeOrBuilder getInfoOrBuilder()
			{
				if (infoBuilder_ != null)
				{
					// In nested mode this returns the live builder view without building a record.
					return infoBuilder_.getMessageOrBuilder();
				}
				else
				{
					return info_ != null ? info_ : com.zalvelio.protocbuf.entity.Course.CourseInfoMode.getDefaultInstance();
				}
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		private static final com.google.protobuf.Parser<GetCourseDetailResponse> PARSER = new AbstractParser<GetCourseDetailResponse>() {

			public com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
				return new com.zalvelio.protocbuf.entity.Course.GetCourseDetailResponse(input, extensionRegistry);
			}

		};

	}

	public static interface GetCourseDetailResponseOrBuilder extends MessageOrBuilder {

		public abstract boolean hasInfo();

		public abstract com.zalvelio.protocbuf.entity.Course.CourseInfoMode getInfo();

		public abstract com.zalvelio.protocbuf.entity.Course.CourseInfoModeOrBuilder getInfoOrBuilder();
	}

	/**
	 * Immutable message with one unsigned 64-bit id at field number 1, the same layout as the
	 * start request but with an ordinary break-based switch in its parse loop.
	 */
	public static final class GetCourseDetailRequest extends GeneratedMessageV3 implements GetCourseDetailRequestOrBuilder {

		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized;
		public static final int COURSE_ID_FIELD_NUMBER = 1;
		private long courseId_;
		private static final GetCourseDetailRequest DEFAULT_INSTANCE = new GetCourseDetailRequest();
	
		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_GetCourseDetailRequest_descriptor;
		}
		
		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_models_GetCourseDetailRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseDetailRequest.class, GetCourseDetailRequest.Builder.class);
		}
		
		private GetCourseDetailRequest()
		{
			memoizedIsInitialized = -1;
			courseId_ = 0L;
		}

		private GetCourseDetailRequest(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		private GetCourseDetailRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							break;

						case 8:
							// Tag 8 is field 1 as a varint; each occurrence replaces the previous
							// id.
							courseId_ = input.readUInt64();
							break;
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static GetCourseDetailRequest parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseDetailRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseDetailRequest parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseDetailRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseDetailRequest parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseDetailRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseDetailRequest parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseDetailRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseDetailRequest parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetCourseDetailRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(GetCourseDetailRequest prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static GetCourseDetailRequest getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<GetCourseDetailRequest> parser()
		{
			return PARSER;
		}

		public Parser<GetCourseDetailRequest> getParserForType()
		{
			return PARSER;
		}

		public GetCourseDetailRequest getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public long getCourseId()
		{
			return courseId_;
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// Example: courseId 1 is written as the two bytes 0x08 0x01; 0 writes nothing, so an
			// all-default request serializes to zero bytes.
			if (courseId_ != 0L)
			{
				output.writeUInt64(1, courseId_);
			}
		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (courseId_ != 0L)
			{
				// Same value as writeTo produces: 1 gives 2 and 0 gives 0.
				size += CodedOutputStream.computeUInt64Size(1, courseId_);
			}
			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof GetCourseDetailRequest))
			{
				return super.equals(obj);
			}
			else
			{
				GetCourseDetailRequest other = (GetCourseDetailRequest) obj;
				boolean result = true;
				// Equality depends only on the id.
				result = result && getCourseId() == other.getCourseId();
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			hashcode = 37 * hashcode + 1;
			hashcode = 53 * hashcode + Internal.hashLong(getCourseId());
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetCourseDetailRequestOrBuilder {

			private long courseId_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_GetCourseDetailRequest_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_GetCourseDetailRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseDetailRequest.class,
						GetCourseDetailRequest.Builder.class);
			}

			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			public Builder clear()
			{
				super.clear();
				courseId_ = 0L;
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_GetCourseDetailRequest_descriptor;
			}

			public GetCourseDetailRequest getDefaultInstanceForType()
			{
				return GetCourseDetailRequest.getDefaultInstance();
			}

			public GetCourseDetailRequest build()
			{
				GetCourseDetailRequest result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public GetCourseDetailRequest buildPartial()
			{
				GetCourseDetailRequest result = new GetCourseDetailRequest(this);
				result.courseId_ = courseId_;
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof GetCourseDetailRequest)
				{
					return mergeFrom((GetCourseDetailRequest) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetCourseDetailRequest other)
			{
				if (other == GetCourseDetailRequest.getDefaultInstance())
				{
					return this;
				}
				// Zero is skipped, so merging a request with id 0 keeps this builder's id.
				if (other.getCourseId() != 0L)
				{
					setCourseId(other.getCourseId());
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				GetCourseDetailRequest parsedMessage = null;
				try
				{
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (GetCourseDetailRequest) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public long getCourseId()
			{
				return courseId_;
			}

			public Builder setCourseId(long value)
			{
				// onChanged after every store lets a parent builder learn of the edit.
				courseId_ = value;
				onChanged();
				return this;
			}

			public Builder clearCourseId()
			{
				courseId_ = 0L;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		/**
		 * The parser every parse entry of this type uses; its single method runs the stream
		 * constructor.
		 */
		private static final com.google.protobuf.Parser<GetCourseDetailRequest> PARSER = new AbstractParser<GetCourseDetailRequest>() {

			public GetCourseDetailRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
				return new GetCourseDetailRequest(input, extensionRegistry);
			}

		};

	}

	public static interface GetCourseDetailRequestOrBuilder extends MessageOrBuilder {

		public abstract long getCourseId();
	}

	/**
	 * Immutable message holding an ordered list of course records at field number 1; parsing
	 * appends records in wire order.
	 */
	public static final class GetCourseListResponse extends GeneratedMessageV3 implements GetCourseListResponseOrBuilder {

		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized;
		public static final int LIST_FIELD_NUMBER = 1;
		/**
		 * Always an immutable list in a finished message: the shared empty list by default, an
		 * unmodifiable wrapper after parsing, or the list frozen by Builder.buildPartial.
		 */
		private List<CourseInfoMode> list_;
		private static final GetCourseListResponse DEFAULT_INSTANCE = new GetCourseListResponse();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_GetCourseListResponse_descriptor;
		}

		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_models_GetCourseListResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseListResponse.class, GetCourseListResponse.Builder.class);
		}
		
		private GetCourseListResponse()
		{
			memoizedIsInitialized = -1;
			list_ = Collections.emptyList();
		}

		private GetCourseListResponse(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		private GetCourseListResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			// Tracks whether list_ has been replaced by a private ArrayList; until the first
			// record arrives the shared empty list stays in place.
			boolean mutable_list_init = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							break;

						// Tag 10 is field 1, length-delimited; every occurrence adds one record,
						// so duplicates are kept in order.
						case 10:
							if (!mutable_list_init)
							{
								list_ = new ArrayList<CourseInfoMode>();
								mutable_list_init = true;
							}
							list_.add(input.readMessage(CourseInfoMode.parser(), extensionRegistry));
							break;
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				// Freezing runs in finally, so the partial message attached to an exception also
				// exposes only an unmodifiable list.
				if (mutable_list_init)
				{
					list_ = Collections.unmodifiableList(list_);
				}
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static GetCourseListResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseListResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseListResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseListResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseListResponse parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseListResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseListResponse parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseListResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseListResponse parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetCourseListResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(GetCourseListResponse prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static GetCourseListResponse getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<GetCourseListResponse> parser()
		{
			return PARSER;
		}

		public Parser<GetCourseListResponse> getParserForType()
		{
			return PARSER;
		}

		public GetCourseListResponse getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		/**
		 * Returns the stored immutable list itself; callers cannot change the message through it.
		 */
		public List<CourseInfoMode> getListList()
		{
			return list_;
		}

		public List<? extends CourseInfoModeOrBuilder> getListOrBuilderList()
		{
			return list_;
		}

		public int getListCount()
		{
			return list_.size();
		}

		public CourseInfoMode getList(int index)
		{
			// An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
			return list_.get(index);
		}

		public CourseInfoModeOrBuilder getListOrBuilder(int index)
		{
			return list_.get(index);
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// Each record is written separately with its own tag and length; an empty list writes
			// nothing.
			for (int i = 0; i < list_.size(); i++)
			{
				output.writeMessage(1, list_.get(i));
			}

		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			for (int i = 0; i < list_.size(); i++)
			{
				// Per record: one tag byte, the length prefix and the body. Example: two records
				// with all-default fields give 2 + 2 = 4 bytes.
				size += CodedOutputStream.computeMessageSize(1, list_.get(i));
			}

			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof GetCourseListResponse))
			{
				return super.equals(obj);
			}
			else
			{
				GetCourseListResponse other = (GetCourseListResponse) obj;
				boolean result = true;
				// List equality compares records pairwise in order, so the same records in another
				// order are not equal.
				result = result && getListList().equals(other.getListList());
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			// An empty list leaves the hash untouched, matching how absent fields are treated in
			// the other messages.
			if (getListCount() > 0)
			{
				hashcode = 37 * hashcode + 1;
				hashcode = 53 * hashcode + getListList().hashCode();
			}
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetCourseListResponseOrBuilder {

			/**
			 * Bit 0 (value 1) is set when list_ is a private ArrayList owned by this builder;
			 * while it is clear, list_ may be shared with a built or merged message and must be
			 * copied before any change.
			 */
			private int bitField0_;
			/**
			 * The plain-mode list, null once listBuilder_ has taken over.
			 */
			private List<CourseInfoMode> list_;
			/**
			 * Nested-builder mode, entered when per-element builders are requested; every list
			 * method then delegates to it.
			 */
			private com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder> listBuilder_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_GetCourseListResponse_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_GetCourseListResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseListResponse.class,
						GetCourseListResponse.Builder.class);
			}

			private Builder()
			{
				list_ = Collections.emptyList();
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				list_ = Collections.emptyList();
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				// When the library flag alwaysUseFieldBuilders is set, the builder enters nested
				// mode at construction.
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
					getListFieldBuilder();
				}
			}

			public Builder clear()
			{
				super.clear();
				if (listBuilder_ == null)
				{
					list_ = Collections.emptyList();
					// -2 has every bit but bit 0 set, so this clears the ownership bit; list_ is
					// again the shared empty list.
					bitField0_ = bitField0_ & -2;
				}
				else
				{
					// In nested mode the field builder empties itself and stays in place.
					listBuilder_.clear();
				}
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_GetCourseListResponse_descriptor;
			}

			public GetCourseListResponse getDefaultInstanceForType()
			{
				return GetCourseListResponse.getDefaultInstance();
			}

			public GetCourseListResponse build()
			{
				GetCourseListResponse result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public GetCourseListResponse buildPartial()
			{
				GetCourseListResponse result = new GetCourseListResponse(this);
				int from_bitField0_ = bitField0_;
				if (listBuilder_ == null)
				{
					// Hands the list to the result: the owned list is wrapped unmodifiable and the
					// ownership bit cleared, so the next change here copies it first and the built
					// message never sees later edits.
					if ((bitField0_ & 1) == 1)
					{
						list_ = Collections.unmodifiableList(list_);
						bitField0_ = bitField0_ & -2;
					}
					result.list_ = list_;
				}
				else
				{
					// The field builder builds each element and returns an immutable list.
					result.list_ = listBuilder_.build();
				}
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof GetCourseListResponse)
				{
					return mergeFrom((GetCourseListResponse) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetCourseListResponse other)
			{
				if (other == GetCourseListResponse.getDefaultInstance())
				{
					return this;
				}
				if (listBuilder_ == null)
				{
					if (!other.list_.isEmpty())
					{
						// When this builder's list is empty the other message's immutable list is
						// adopted without copying, and the ownership bit is cleared so a later add
						// copies it first.
						if (list_.isEmpty())
						{
							list_ = other.list_;
							bitField0_ = bitField0_ & -2;
						}
						else
						{
							// Otherwise the list is made private and the records appended; e.g.
							// [a] merged with [b, c] gives [a, b, c].
							ensureListIsMutable();
							list_.addAll(other.list_);
						}
						onChanged();
					}
				}
				else if (!other.list_.isEmpty())
				{
					// An empty field builder is disposed and the other list adopted as in plain
					// mode; the field builder is recreated only when the library flag demands it.
					if (listBuilder_.isEmpty())
					{
						listBuilder_.dispose();
						listBuilder_ = null;
						list_ = other.list_;
						bitField0_ = bitField0_ & -2;
						listBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getListFieldBuilder() : null;
					}
					else
					{
						// A non-empty field builder appends the records as new elements.
						listBuilder_.addAllMessages(other.list_);
					}
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				GetCourseListResponse parsedMessage = null;
				try
				{
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (GetCourseListResponse) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private void ensureListIsMutable()
			{
				// Copies list_ into a new ArrayList once and sets bit 0; later calls see the bit
				// and keep the existing list.
				if ((bitField0_ & 1) != 1)
				{
					list_ = new ArrayList<CourseInfoMode>(list_);
					bitField0_ = bitField0_ | 1;
				}
			}

			public List<CourseInfoMode> getListList()
			{
				if (listBuilder_ == null)
				{
					// Read-only wrapper of the current list_, so callers cannot change it without
					// going through the ownership check.
					return Collections.unmodifiableList(list_);
				}
				else
				{
					return listBuilder_.getMessageList();
				}
			}

			public int getListCount()
			{
				if (listBuilder_ == null)
				{
					return list_.size();
				}
				else
				{
					return listBuilder_.getCount();
				}
			}

			public CourseInfoMode getList(int index)
			{
				if (listBuilder_ == null)
				{
					return list_.get(index);
				}
				else
				{
					return listBuilder_.getMessage(index);
				}
			}

			public Builder setList(int index, CourseInfoMode value)
			{
				if (listBuilder_ == null)
				{
					// Null is rejected before the list is copied; an index out of range throws
					// from ArrayList.set after the copy has been made.
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureListIsMutable();
					list_.set(index, value);
					onChanged();
				}
				else
				{
					listBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setList(int index, CourseInfoMode.Builder builderForValue)
			{
				if (listBuilder_ == null)
				{
					ensureListIsMutable();
					// The passed builder is built immediately; later edits to it are not seen
					// here.
					list_.set(index, builderForValue.build());
					onChanged();
				}
				else
				{
					listBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addList(CourseInfoMode value)
			{
				if (listBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureListIsMutable();
					list_.add(value);
					onChanged();
				}
				else
				{
					listBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addList(int index, CourseInfoMode value)
			{
				if (listBuilder_ == null)
				{
					if (value == null)
					{
						throw new NullPointerException();
					}
					ensureListIsMutable();
					// Inserting at index shifts later records one place toward the end; index may
					// equal the count, which appends.
					list_.add(index, value);
					onChanged();
				}
				else
				{
					listBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addList(CourseInfoMode.Builder builderForValue)
			{
				if (listBuilder_ == null)
				{
					ensureListIsMutable();
					list_.add(builderForValue.build());
					onChanged();
				}
				else
				{
					listBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addList(int index, CourseInfoMode.Builder builderForValue)
			{
				if (listBuilder_ == null)
				{
					ensureListIsMutable();
					list_.add(index, builderForValue.build());
					onChanged();
				}
				else
				{
					listBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllList(Iterable<? extends CourseInfoMode> values)
			{
				if (listBuilder_ == null)
				{
					ensureListIsMutable();
					// Library helper that appends every element of values to the now-private list.
					com.google.protobuf.AbstractMessageLite.Builder.addAll(values, list_);
					onChanged();
				}
				else
				{
					listBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearList()
			{
				if (listBuilder_ == null)
				{
					// Reverting to the shared empty list avoids a copy; the cleared bit makes the
					// next add allocate a fresh list.
					list_ = Collections.emptyList();
					bitField0_ = bitField0_ & -2;
					onChanged();
				}
				else
				{
					listBuilder_.clear();
				}
				return this;
			}

			public Builder removeList(int index)
			{
				if (listBuilder_ == null)
				{
					ensureListIsMutable();
					// Removing shifts later records down by one.
					list_.remove(index);
					onChanged();
				}
				else
				{
					listBuilder_.remove(index);
				}
				return this;
			}

			public CourseInfoMode.Builder getListBuilder(int index)
			{
				// Enters nested mode; the returned builder edits the element in place and its
				// changes appear in the next build.
				return getListFieldBuilder().getBuilder(index);
			}

			public CourseInfoModeOrBuilder getListOrBuilder(int index)
			{
				if (listBuilder_ == null)
				{
					return list_.get(index);
				}
				else
				{
					return listBuilder_.getMessageOrBuilder(index);
				}
			}

			public List<? extends CourseInfoModeOrBuilder> getListOrBuilderList()
			{
				if (listBuilder_ != null)
				{
					return listBuilder_.getMessageOrBuilderList();
				}
				else
				{
					return Collections.unmodifiableList(list_);
				}
			}

			public CourseInfoMode.Builder addListBuilder()
			{
				// Appends a new element seeded with the default record; it stays in the list even
				// if never edited.
				return getListFieldBuilder().addBuilder(CourseInfoMode.getDefaultInstance());
			}

			public CourseInfoMode.Builder addListBuilder(int index)
			{
				return getListFieldBuilder().addBuilder(index, CourseInfoMode.getDefaultInstance());
			}

			public List<CourseInfoMode.Builder> getListBuilderList()
			{
				return getListFieldBuilder().getBuilderList();
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder> getListFieldBuilder()
			{
				if (listBuilder_ == null)
				{
					// The field builder receives the current list and whether it is privately
					// owned, so it copies only a shared list; list_ is then cleared because the
					// field builder now holds the elements.
					listBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<CourseInfoMode, CourseInfoMode.Builder, CourseInfoModeOrBuilder>(list_,
							(bitField0_ & 1) == 1, getParentForChildren(), isClean());
					list_ = null;
				}
				return listBuilder_;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		private static final com.google.protobuf.Parser<GetCourseListResponse> PARSER = new AbstractParser<GetCourseListResponse>() {

			public GetCourseListResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
				return new GetCourseListResponse(input, extensionRegistry);
			}

		};

	}

	public static interface GetCourseListResponseOrBuilder extends MessageOrBuilder {

		public abstract List<CourseInfoMode> getListList();

		public abstract CourseInfoMode getList(int i);

		public abstract int getListCount();

		public abstract List<? extends CourseInfoModeOrBuilder> getListOrBuilderList();

		public abstract CourseInfoModeOrBuilder getListOrBuilder(int i);
	}

	/**
	 * Immutable message with a UTF-8 string at field number 1 and an unsigned 64-bit number at
	 * field number 2.
	 */
	public static final class GetCourseListRequest extends GeneratedMessageV3 implements GetCourseListRequestOrBuilder {

		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized;
		public static final int CATEGORY_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString of the same text; each getter converts to the form
		 * it returns and caches it, and volatile makes the cached reference visible across
		 * threads.
		 */
		private volatile Object category_;
		public static final int P_ID_FIELD_NUMBER = 2;
		private long pId_;
		private static final GetCourseListRequest DEFAULT_INSTANCE = new GetCourseListRequest();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_GetCourseListRequest_descriptor;
		}
		
		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_models_GetCourseListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseListRequest.class, GetCourseListRequest.Builder.class);
		}
		
		private GetCourseListRequest()
		{
			memoizedIsInitialized = -1;
			// The empty string is the default, and an empty category is not written.
			category_ = "";
			pId_ = 0L;
		}

		private GetCourseListRequest(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		private GetCourseListRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							break;

						// Tag 10 is field 1, length-delimited; readStringRequireUtf8 throws
						// InvalidProtocolBufferException on invalid UTF-8, so a parsed category is
						// always valid text.
						case 10:
							category_ = input.readStringRequireUtf8();
							break;

						// Tag 16 is field 2 (2 << 3) with wire type 0.
						case 16:
							pId_ = input.readUInt64();
							break;
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static GetCourseListRequest parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseListRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseListRequest parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static GetCourseListRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCourseListRequest parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseListRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseListRequest parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static GetCourseListRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCourseListRequest parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetCourseListRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(GetCourseListRequest prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static GetCourseListRequest getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<GetCourseListRequest> parser()
		{
			return PARSER;
		}

		public Parser<GetCourseListRequest> getParserForType()
		{
			return PARSER;
		}

		public GetCourseListRequest getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public String getCategory()
		{
			// After parsing the field already holds a String, since readStringRequireUtf8 returns
			// one; a ByteString appears only after getCategoryBytes, and is decoded and cached
			// back here.
			Object ref = category_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				category_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getCategoryBytes()
		{
			// Encodes once and caches the ByteString, so repeated serialization does not
			// re-encode; the two getters can swap the stored form back and forth.
			Object ref = category_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				category_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public long getPId()
		{
			return pId_;
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		public void writeTo(CodedOutputStream output) throws IOException
		{
			// The emptiness test goes through the bytes getter, which leaves the encoded form
			// cached for writeString. Example: category "ab" writes tag 0x0A, length 2 and two
			// bytes, four bytes in all.
			if (!getCategoryBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 1, category_);
			}
			if (pId_ != 0L)
			{
				output.writeUInt64(2, pId_);
			}
		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (!getCategoryBytes().isEmpty())
			{
				// computeStringSize accepts either stored form; for "ab" with pId 0 the total is
				// 4.
				size += GeneratedMessageV3.computeStringSize(1, category_);
			}
			if (pId_ != 0L)
			{
				size += CodedOutputStream.computeUInt64Size(2, pId_);
			}
			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof GetCourseListRequest))
			{
				return super.equals(obj);
			}
			else
			{
				GetCourseListRequest other = (GetCourseListRequest) obj;
				boolean result = true;
				// Compares decoded strings, so it does not matter which form each side has cached.
				result = result && getCategory().equals(other.getCategory());
				result = result && getPId() == other.getPId();
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			// Both fields always mix into the hash, keyed by their field numbers 1 and 2, even
			// when they hold defaults.
			hashcode = 37 * hashcode + 1;
			hashcode = 53 * hashcode + getCategory().hashCode();
			hashcode = 37 * hashcode + 2;
			hashcode = 53 * hashcode + Internal.hashLong(getPId());
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetCourseListRequestOrBuilder {

			/**
			 * Builder-side category in either form; setters store the form they are given without
			 * converting.
			 */
			private Object category_;
			private long pId_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_GetCourseListRequest_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_GetCourseListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetCourseListRequest.class,
						GetCourseListRequest.Builder.class);
			}

			private Builder()
			{
				category_ = "";
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				category_ = "";
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			public Builder clear()
			{
				super.clear();
				category_ = "";
				pId_ = 0L;
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_GetCourseListRequest_descriptor;
			}

			public GetCourseListRequest getDefaultInstanceForType()
			{
				return GetCourseListRequest.getDefaultInstance();
			}

			public GetCourseListRequest build()
			{
				GetCourseListRequest result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public GetCourseListRequest buildPartial()
			{
				GetCourseListRequest result = new GetCourseListRequest(this);
				// The stored reference is handed over in whatever form it has; String and
				// ByteString are both immutable, so the result cannot be changed through the
				// builder.
				result.category_ = category_;
				result.pId_ = pId_;
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof GetCourseListRequest)
				{
					return mergeFrom((GetCourseListRequest) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetCourseListRequest other)
			{
				if (other == GetCourseListRequest.getDefaultInstance())
				{
					return this;
				}
				if (!other.getCategory().isEmpty())
				{
					// Copies the raw reference rather than the decoded string, so no conversion is
					// forced; an empty category in the other message is never copied.
					category_ = other.category_;
					onChanged();
				}
				// A pId of 0 is treated as unset and not copied.
				if (other.getPId() != 0L)
				{
					setPId(other.getPId());
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				GetCourseListRequest parsedMessage = null;
				try
				{
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (GetCourseListRequest) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public String getCategory()
			{
				Object ref = category_;
				// Same lazy decoding as in the message, with the condition inverted.
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					category_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getCategoryBytes()
			{
				Object ref = category_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					category_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setCategory(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					category_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearCategory()
			{
				// Resets to the default instance's category, the empty string.
				category_ = GetCourseListRequest.getDefaultInstance().getCategory();
				onChanged();
				return this;
			}

			public Builder setCategoryBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					// The bytes are checked for valid UTF-8 first and rejected with an exception
					// otherwise, matching what the parser enforces.
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					category_ = value;
					onChanged();
					return this;
				}
			}

			public long getPId()
			{
				return pId_;
			}

			public Builder setPId(long value)
			{
				// Any long is accepted; 0 is dropped on write.
				pId_ = value;
				onChanged();
				return this;
			}

			public Builder clearPId()
			{
				pId_ = 0L;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		/**
		 * Parser for this request; every parse entry point and Builder.mergeFrom(CodedInputStream,
		 * ...) pass through it.
		 */
		private static final com.google.protobuf.Parser<GetCourseListRequest> PARSER = new AbstractParser<GetCourseListRequest>() {

			public GetCourseListRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
				return new GetCourseListRequest(input, extensionRegistry);
			}

		};

	}

	public static interface GetCourseListRequestOrBuilder extends MessageOrBuilder {

		public abstract String getCategory();

		public abstract com.google.protobuf.ByteString getCategoryBytes();

		public abstract long getPId();
	}

	/**
	 * Immutable course record with fifteen fields: a 64-bit id, four 32-bit counters, seven
	 * strings, a repeated string list, a float and a boolean; the list and detail responses embed
	 * it.
	 */
	public static final class CourseInfoMode extends GeneratedMessageV3 implements CourseInfoModeOrBuilder {

		private static final long serialVersionUID = 0L;
		private int bitField0_;
		private byte memoizedIsInitialized;
		public static final int ID_FIELD_NUMBER = 1;
		private long id_;
		public static final int TITLE_FIELD_NUMBER = 2;
		private volatile Object title_;
		public static final int DURATION_FIELD_NUMBER = 3;
		/**
		 * The uint32 fields are held in Java ints, so values from 2^31 upward read back negative;
		 * 0 is the default and is not written.
		 */
		private int duration_;
		public static final int KCAL_FIELD_NUMBER = 4;
		private int kcal_;
		public static final int DIFFICULTY_DEGREE_FIELD_NUMBER = 5;
		private volatile Object difficultyDegree_;
		public static final int TOTAL_SELECTED_FIELD_NUMBER = 6;
		private int totalSelected_;
		public static final int CURRENT_USER_SELECTED_FIELD_NUMBER = 7;
		private int currentUserSelected_;
		public static final int CONTENT_FIELD_NUMBER = 8;
		private volatile Object content_;
		public static final int DESCRIPTION_FIELD_NUMBER = 9;
		private volatile Object description_;
		public static final int SMALL_NAME_LIST_FIELD_NUMBER = 10;
		/**
		 * Empty by default as the shared LazyStringArrayList.EMPTY; after parsing or building it
		 * is an unmodifiable view.
		 */
		private com.google.protobuf.LazyStringList smallNameList_;
		public static final int PIC_NAME_FIELD_NUMBER = 11;
		private volatile Object picName_;
		public static final int PRICE_FIELD_NUMBER = 12;
		/**
		 * Written as a fixed four-byte value when non-zero.
		 */
		private float price_;
		public static final int IS_BOUGHT_FIELD_NUMBER = 13;
		private boolean isBought_;
		public static final int SPEAKER_INTRODUCTION_PIC_NAME_FIELD_NUMBER = 14;
		private volatile Object speakerIntroductionPicName_;
		public static final int MEDIA_NAME_FIELD_NUMBER = 15;
		private volatile Object mediaName_;
		private static final CourseInfoMode DEFAULT_INSTANCE = new CourseInfoMode();

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_models_CourseInfoMode_descriptor;
		}
		
		@SuppressWarnings({"unchecked","cast"})
		protected FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_models_CourseInfoMode_fieldAccessorTable.ensureFieldAccessorsInitialized(CourseInfoMode.class, CourseInfoMode.Builder.class);
		}
		
		private CourseInfoMode()
		{
			memoizedIsInitialized = -1;
			id_ = 0L;
			title_ = "";
			duration_ = 0;
			kcal_ = 0;
			difficultyDegree_ = "";
			totalSelected_ = 0;
			currentUserSelected_ = 0;
			content_ = "";
			description_ = "";
			// The shared empty list is never modified; the parser and the builder replace it
			// before adding.
			smallNameList_ = com.google.protobuf.LazyStringArrayList.EMPTY;
			picName_ = "";
			price_ = 0.0F;
			isBought_ = false;
			speakerIntroductionPicName_ = "";
			mediaName_ = "";
		}

		private CourseInfoMode(GeneratedMessageV3.Builder<?> builder)
		{
			super(builder);
			memoizedIsInitialized = -1;
		}

		private CourseInfoMode(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			this();
			boolean done = false;
			// Set on the first field-10 entry, when the shared empty list is replaced by a private
			// one.
			boolean mutable_smallNameList_init = false;
			try
			{
				while (!done)
				{
					int tag = input.readTag();
					// Each tag is field number times 8 plus wire type: 8 is field 1 varint, 18
					// field 2 length-delimited, 24 field 3 varint, 82 field 10 length-delimited,
					// 101 field 12 with wire type 5 (fixed 32-bit), 104 field 13 varint, 122 field
					// 15 length-delimited.
					switch (tag)
					{
						case 0:
							done = true;
							break;

						default:
							if (!input.skipField(tag))
							{
								done = true;
							}
							break;

						case 8:
							id_ = input.readUInt64();
							break;

						case 18:
							title_ = input.readStringRequireUtf8();
							break;

						case 24:
							// readUInt32 gives the raw 32 bits as an int.
							duration_ = input.readUInt32();
							break;

						case 32:
							kcal_ = input.readUInt32();
							break;

						case 42:
							difficultyDegree_ = input.readStringRequireUtf8();
							break;

						case 48:
							totalSelected_ = input.readUInt32();
							break;

						case 56:
							currentUserSelected_ = input.readUInt32();
							break;

						case 66:
							content_ = input.readStringRequireUtf8();
							break;

						case 74:
							description_ = input.readStringRequireUtf8();
							break;

						case 82:
							// Each occurrence appends one name, so the wire order of entries is
							// kept and duplicates stay.
							String s = input.readStringRequireUtf8();
							if (!mutable_smallNameList_init)
							{
								smallNameList_ = new LazyStringArrayList();
								mutable_smallNameList_init = true;
							}
							smallNameList_.add(s);
							break;

						case 90:
							picName_ = input.readStringRequireUtf8();
							break;

						// readFloat reads four little-endian bytes.
						case 101:
							price_ = input.readFloat();
							break;

						// A later tag 104 overwrites the earlier boolean.
						case 104:
							isBought_ = input.readBool();
							break;

						case 114:
							speakerIntroductionPicName_ = input.readStringRequireUtf8();
							break;

						case 122:
							mediaName_ = input.readStringRequireUtf8();
							break;
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			}
			finally
			{
				if (mutable_smallNameList_init)
				{
					// Frozen in finally, so partial results handed out with an exception have an
					// unmodifiable list too.
					smallNameList_ = smallNameList_.getUnmodifiableView();
				}
				makeExtensionsImmutable();
			}
		}

		public final UnknownFieldSet getUnknownFields()
		{
			return UnknownFieldSet.getDefaultInstance();
		}

		public static CourseInfoMode parseFrom(ByteString data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static CourseInfoMode parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static CourseInfoMode parseFrom(byte[] data) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static CourseInfoMode parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static CourseInfoMode parseFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CourseInfoMode parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static CourseInfoMode parseFrom(CodedInputStream input) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CourseInfoMode parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static CourseInfoMode parseDelimitedFrom(InputStream input) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static CourseInfoMode parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(CourseInfoMode prototype)
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder()
		{
			return this != DEFAULT_INSTANCE ? (new Builder()).mergeFrom(this) : new Builder();
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
		{
			Builder builder = new Builder(parent);
			return builder;
		}

		public static CourseInfoMode getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<CourseInfoMode> parser()
		{
			return PARSER;
		}

		public Parser<CourseInfoMode> getParserForType()
		{
			return PARSER;
		}

		public CourseInfoMode getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public long getId()
		{
			return id_;
		}

		public String getTitle()
		{
			// Same lazy String/ByteString caching as in the list request; every string field of
			// this record follows that pattern.
			Object ref = title_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				title_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getTitleBytes()
		{
			Object ref = title_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				title_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public int getDuration()
		{
			return duration_;
		}

		public int getKcal()
		{
			return kcal_;
		}

		public String getDifficultyDegree()
		{
			Object ref = difficultyDegree_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				difficultyDegree_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getDifficultyDegreeBytes()
		{
			Object ref = difficultyDegree_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				difficultyDegree_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public int getTotalSelected()
		{
			return totalSelected_;
		}

		public int getCurrentUserSelected()
		{
			return currentUserSelected_;
		}

		public String getContent()
		{
			Object ref = content_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				content_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getContentBytes()
		{
			Object ref = content_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				content_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public String getDescription()
		{
			Object ref = description_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				description_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getDescriptionBytes()
		{
			Object ref = description_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				description_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * Returns the stored list directly; it cannot be modified because it is either the shared
		 * empty list or an unmodifiable view.
		 */
		public com.google.protobuf.ProtocolStringList getSmallNameListList()
		{
			return smallNameList_;
		}

		public int getSmallNameListCount()
		{
			return smallNameList_.size();
		}

		public String getSmallNameList(int index)
		{
			return smallNameList_.get(index);
		}

		public com.google.protobuf.ByteString getSmallNameListBytes(int index)
		{
			// Returns the entry in encoded form, converting it first if it is held as a String.
			return smallNameList_.getByteString(index);
		}

		public String getPicName()
		{
			Object ref = picName_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				picName_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getPicNameBytes()
		{
			Object ref = picName_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				picName_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public float getPrice()
		{
			return price_;
		}

		public boolean getIsBought()
		{
			return isBought_;
		}

		public String getSpeakerIntroductionPicName()
		{
			Object ref = speakerIntroductionPicName_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				speakerIntroductionPicName_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getSpeakerIntroductionPicNameBytes()
		{
			Object ref = speakerIntroductionPicName_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				speakerIntroductionPicName_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public String getMediaName()
		{
			Object ref = mediaName_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				mediaName_ = s;
				return s;
			}
		}

		public com.google.protobuf.ByteString getMediaNameBytes()
		{
			Object ref = mediaName_;
			if (ref instanceof String)
			{
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
				mediaName_ = b;
				return b;
			}
			else
			{
				return (com.google.protobuf.ByteString) ref;
			}
		}

		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if (byte0 == 1)
			{
				return true;
			}
			if (byte0 == 0)
			{
				return false;
			}
			else
			{
				memoizedIsInitialized = 1;
				return true;
			}
		}

		/**
		 * Fields are written in number order and only when non-default, so an all-default record
		 * serializes to zero bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException
		{
			if (id_ != 0L)
			{
				output.writeUInt64(1, id_);
			}
			if (!getTitleBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 2, title_);
			}
			if (duration_ != 0)
			{
				output.writeUInt32(3, duration_);
			}
			if (kcal_ != 0)
			{
				output.writeUInt32(4, kcal_);
			}
			if (!getDifficultyDegreeBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 5, difficultyDegree_);
			}
			if (totalSelected_ != 0)
			{
				output.writeUInt32(6, totalSelected_);
			}
			if (currentUserSelected_ != 0)
			{
				output.writeUInt32(7, currentUserSelected_);
			}
			if (!getContentBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 8, content_);
			}
			if (!getDescriptionBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 9, description_);
			}
			// Every list entry is written, empty strings included; only an empty list writes
			// nothing.
			for (int i = 0; i < smallNameList_.size(); i++)
			{
				// getRaw yields the entry in whichever form is stored, and writeString handles
				// both.
				GeneratedMessageV3.writeString(output, 10, smallNameList_.getRaw(i));
			}

			if (!getPicNameBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 11, picName_);
			}
			// -0.0F compares equal to 0.0F in Java, so negative zero is not written, while NaN
			// differs from 0 and is.
			if (price_ != 0.0F)
			{
				output.writeFloat(12, price_);
			}
			// Only true is written, as two bytes: tag 104 then 1.
			if (isBought_)
			{
				output.writeBool(13, isBought_);
			}
			if (!getSpeakerIntroductionPicNameBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 14, speakerIntroductionPicName_);
			}
			if (!getMediaNameBytes().isEmpty())
			{
				GeneratedMessageV3.writeString(output, 15, mediaName_);
			}
		}

		public int getSerializedSize()
		{
			int size = memoizedSize;
			if (size != -1)
			{
				return size;
			}
			size = 0;
			if (id_ != 0L)
			{
				size += CodedOutputStream.computeUInt64Size(1, id_);
			}
			if (!getTitleBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(2, title_);
			}
			if (duration_ != 0)
			{
				size += CodedOutputStream.computeUInt32Size(3, duration_);
			}
			if (kcal_ != 0)
			{
				size += CodedOutputStream.computeUInt32Size(4, kcal_);
			}
			if (!getDifficultyDegreeBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(5, difficultyDegree_);
			}
			if (totalSelected_ != 0)
			{
				size += CodedOutputStream.computeUInt32Size(6, totalSelected_);
			}
			if (currentUserSelected_ != 0)
			{
				size += CodedOutputStream.computeUInt32Size(7, currentUserSelected_);
			}
			if (!getContentBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(8, content_);
			}
			if (!getDescriptionBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(9, description_);
			}
			// Sums length prefix plus UTF-8 bytes of every entry without tags; the tags are added
			// after the loop.
			int dataSize = 0;
			for (int i = 0; i < smallNameList_.size(); i++)
			{
				dataSize += GeneratedMessageV3.computeStringSizeNoTag(smallNameList_.getRaw(i));
			}

			size += dataSize;
			// One tag byte per entry, because tag 82 is below 128 and fits in one varint byte.
			// Example: ["a", "bc"] gives data 2 + 3 = 5 and tags 2, seven bytes in all.
			size += 1 * getSmallNameListList().size();
			if (!getPicNameBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(11, picName_);
			}
			if (price_ != 0.0F)
			{
				size += CodedOutputStream.computeFloatSize(12, price_);
			}
			if (isBought_)
			{
				size += CodedOutputStream.computeBoolSize(13, isBought_);
			}
			if (!getSpeakerIntroductionPicNameBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(14, speakerIntroductionPicName_);
			}
			if (!getMediaNameBytes().isEmpty())
			{
				size += GeneratedMessageV3.computeStringSize(15, mediaName_);
			}
			memoizedSize = size;
			return size;
		}

		public boolean equals(final Object obj)
		{
			if (obj == this)
			{
				return true;
			}
			if (!(obj instanceof CourseInfoMode))
			{
				return super.equals(obj);
			}
			else
			{
				CourseInfoMode other = (CourseInfoMode) obj;
				boolean result = true;
				result = result && getId() == other.getId();
				result = result && getTitle().equals(other.getTitle());
				result = result && getDuration() == other.getDuration();
				result = result && getKcal() == other.getKcal();
				result = result && getDifficultyDegree().equals(other.getDifficultyDegree());
				result = result && getTotalSelected() == other.getTotalSelected();
				result = result && getCurrentUserSelected() == other.getCurrentUserSelected();
				result = result && getContent().equals(other.getContent());
				result = result && getDescription().equals(other.getDescription());
				result = result && getSmallNameListList().equals(other.getSmallNameListList());
				result = result && getPicName().equals(other.getPicName());
				// Comparing float bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0
				// apart, so equality agrees with the hash below.
				result = result && Float.floatToIntBits(getPrice()) == Float.floatToIntBits(other.getPrice());
				result = result && getIsBought() == other.getIsBought();
				result = result && getSpeakerIntroductionPicName().equals(other.getSpeakerIntroductionPicName());
				result = result && getMediaName().equals(other.getMediaName());
				return result;
			}
		}

		public int hashCode()
		{
			if (memoizedHashCode != 0)
			{
				return memoizedHashCode;
			}
			int hashcode = 41;
			// Every field but the list always contributes, keyed by its field number; the list
			// contributes only when non-empty.
			hashcode = 19 * hashcode + getDescriptor().hashCode();
			hashcode = 37 * hashcode + 1;
			hashcode = 53 * hashcode + Internal.hashLong(getId());
			hashcode = 37 * hashcode + 2;
			hashcode = 53 * hashcode + getTitle().hashCode();
			hashcode = 37 * hashcode + 3;
			hashcode = 53 * hashcode + getDuration();
			hashcode = 37 * hashcode + 4;
			hashcode = 53 * hashcode + getKcal();
			hashcode = 37 * hashcode + 5;
			hashcode = 53 * hashcode + getDifficultyDegree().hashCode();
			hashcode = 37 * hashcode + 6;
			hashcode = 53 * hashcode + getTotalSelected();
			hashcode = 37 * hashcode + 7;
			hashcode = 53 * hashcode + getCurrentUserSelected();
			hashcode = 37 * hashcode + 8;
			hashcode = 53 * hashcode + getContent().hashCode();
			hashcode = 37 * hashcode + 9;
			hashcode = 53 * hashcode + getDescription().hashCode();
			if (getSmallNameListCount() > 0)
			{
				hashcode = 37 * hashcode + 10;
				hashcode = 53 * hashcode + getSmallNameListList().hashCode();
			}
			hashcode = 37 * hashcode + 11;
			hashcode = 53 * hashcode + getPicName().hashCode();
			hashcode = 37 * hashcode + 12;
			hashcode = 53 * hashcode + Float.floatToIntBits(getPrice());
			hashcode = 37 * hashcode + 13;
			hashcode = 53 * hashcode + Internal.hashBoolean(getIsBought());
			hashcode = 37 * hashcode + 14;
			hashcode = 53 * hashcode + getSpeakerIntroductionPicName().hashCode();
			hashcode = 37 * hashcode + 15;
			hashcode = 53 * hashcode + getMediaName().hashCode();
			hashcode = 29 * hashcode + unknownFields.hashCode();
			memoizedHashCode = hashcode;
			return hashcode;
		}

		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CourseInfoModeOrBuilder {

			/**
			 * Bit 9 (512 is 1 << 9) is set when smallNameList_ is a private mutable copy owned by
			 * this builder.
			 */
			private int bitField0_;
			private long id_;
			private Object title_;
			private int duration_;
			private int kcal_;
			private Object difficultyDegree_;
			private int totalSelected_;
			private int currentUserSelected_;
			private Object content_;
			private Object description_;
			/**
			 * Shared empty or adopted lists are never modified here; ensureSmallNameListIsMutable
			 * copies before any change.
			 */
			private com.google.protobuf.LazyStringList smallNameList_;
			private Object picName_;
			private float price_;
			private boolean isBought_;
			private Object speakerIntroductionPicName_;
			private Object mediaName_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_models_CourseInfoMode_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_models_CourseInfoMode_fieldAccessorTable.ensureFieldAccessorsInitialized(CourseInfoMode.class,
						CourseInfoMode.Builder.class);
			}

			private Builder()
			{
				title_ = "";
				difficultyDegree_ = "";
				content_ = "";
				description_ = "";
				// Starts on the shared empty list with bit 9 clear.
				smallNameList_ = com.google.protobuf.LazyStringArrayList.EMPTY;
				picName_ = "";
				speakerIntroductionPicName_ = "";
				mediaName_ = "";
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent)
			{
				super(parent);
				title_ = "";
				difficultyDegree_ = "";
				content_ = "";
				description_ = "";
				smallNameList_ = com.google.protobuf.LazyStringArrayList.EMPTY;
				picName_ = "";
				speakerIntroductionPicName_ = "";
				mediaName_ = "";
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
				{
				}
			}

			public Builder clear()
			{
				super.clear();
				id_ = 0L;
				title_ = "";
				duration_ = 0;
				kcal_ = 0;
				difficultyDegree_ = "";
				totalSelected_ = 0;
				currentUserSelected_ = 0;
				content_ = "";
				description_ = "";
				smallNameList_ = com.google.protobuf.LazyStringArrayList.EMPTY;
				// -513 has every bit but 512 set, so the ownership bit is cleared together with
				// the reset list.
				bitField0_ = bitField0_ & -513;
				picName_ = "";
				price_ = 0.0F;
				isBought_ = false;
				speakerIntroductionPicName_ = "";
				mediaName_ = "";
				return this;
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_models_CourseInfoMode_descriptor;
			}

			public CourseInfoMode getDefaultInstanceForType()
			{
				return CourseInfoMode.getDefaultInstance();
			}

			public CourseInfoMode build()
			{
				CourseInfoMode result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				else
				{
					return result;
				}
			}

			public CourseInfoMode buildPartial()
			{
				CourseInfoMode result = new CourseInfoMode(this);
				result.id_ = id_;
				result.title_ = title_;
				result.duration_ = duration_;
				result.kcal_ = kcal_;
				result.difficultyDegree_ = difficultyDegree_;
				result.totalSelected_ = totalSelected_;
				result.currentUserSelected_ = currentUserSelected_;
				result.content_ = content_;
				result.description_ = description_;
				// The owned list is frozen into an unmodifiable view for the result and the bit
				// cleared, so later edits here copy first and never reach the built record.
				if ((bitField0_ & 512) == 512)
				{
					smallNameList_ = smallNameList_.getUnmodifiableView();
					bitField0_ = bitField0_ & -513;
				}
				result.smallNameList_ = smallNameList_;
				result.picName_ = picName_;
				result.price_ = price_;
				result.isBought_ = isBought_;
				result.speakerIntroductionPicName_ = speakerIntroductionPicName_;
				result.mediaName_ = mediaName_;
				result.bitField0_ = 0;
				onBuilt();
				return result;
			}

			public Builder clone()
			{
				return super.clone();
			}

			public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.setField(field, value);
			}

			public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field)
			{
				return super.clearField(field);
			}

			public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof)
			{
				return super.clearOneof(oneof);
			}

			public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value)
			{
				return super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value)
			{
				return super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other)
			{
				if (other instanceof CourseInfoMode)
				{
					return mergeFrom((CourseInfoMode) other);
				}
				else
				{
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(CourseInfoMode other)
			{
				if (other == CourseInfoMode.getDefaultInstance())
				{
					return this;
				}
				if (other.getId() != 0L)
				{
					setId(other.getId());
				}
				if (!other.getTitle().isEmpty())
				{
					// String fields copy the raw reference in whatever form it is stored, and only
					// when the decoded text is non-empty.
					title_ = other.title_;
					onChanged();
				}
				if (other.getDuration() != 0)
				{
					setDuration(other.getDuration());
				}
				if (other.getKcal() != 0)
				{
					setKcal(other.getKcal());
				}
				if (!other.getDifficultyDegree().isEmpty())
				{
					difficultyDegree_ = other.difficultyDegree_;
					onChanged();
				}
				if (other.getTotalSelected() != 0)
				{
					setTotalSelected(other.getTotalSelected());
				}
				if (other.getCurrentUserSelected() != 0)
				{
					setCurrentUserSelected(other.getCurrentUserSelected());
				}
				if (!other.getContent().isEmpty())
				{
					content_ = other.content_;
					onChanged();
				}
				if (!other.getDescription().isEmpty())
				{
					description_ = other.description_;
					onChanged();
				}
				if (!other.smallNameList_.isEmpty())
				{
					if (smallNameList_.isEmpty())
					{
						// An empty builder list adopts the other record's immutable list without
						// copying and clears bit 9.
						smallNameList_ = other.smallNameList_;
						bitField0_ = bitField0_ & -513;
					}
					else
					{
						// Otherwise the list is copied once and the entries appended in order.
						ensureSmallNameListIsMutable();
						smallNameList_.addAll(other.smallNameList_);
					}
					onChanged();
				}
				if (!other.getPicName().isEmpty())
				{
					picName_ = other.picName_;
					onChanged();
				}
				// Zero, including -0.0F, is not copied; NaN is.
				if (other.getPrice() != 0.0F)
				{
					setPrice(other.getPrice());
				}
				// Only true is copied, so merging can set isBought but never reset it.
				if (other.getIsBought())
				{
					setIsBought(other.getIsBought());
				}
				if (!other.getSpeakerIntroductionPicName().isEmpty())
				{
					speakerIntroductionPicName_ = other.speakerIntroductionPicName_;
					onChanged();
				}
				if (!other.getMediaName().isEmpty())
				{
					mediaName_ = other.mediaName_;
					onChanged();
				}
				onChanged();
				return this;
			}

			public final boolean isInitialized()
			{
				return true;
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
			{
				CourseInfoMode parsedMessage = null;
				try
				{
					// Runs the stream constructor, which leaves a partial record on the exception
					// if the input breaks off.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (CourseInfoMode) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			public long getId()
			{
				return id_;
			}

			public Builder setId(long value)
			{
				id_ = value;
				onChanged();
				return this;
			}

			public Builder clearId()
			{
				id_ = 0L;
				onChanged();
				return this;
			}

			public String getTitle()
			{
				Object ref = title_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					title_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getTitleBytes()
			{
				Object ref = title_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					title_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setTitle(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					title_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearTitle()
			{
				title_ = CourseInfoMode.getDefaultInstance().getTitle();
				onChanged();
				return this;
			}

			public Builder setTitleBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					// Validates the bytes as UTF-8 before storing them, as every set...Bytes
					// method of this builder does.
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					title_ = value;
					onChanged();
					return this;
				}
			}

			public int getDuration()
			{
				return duration_;
			}

			public Builder setDuration(int value)
			{
				duration_ = value;
				onChanged();
				return this;
			}

			public Builder clearDuration()
			{
				duration_ = 0;
				onChanged();
				return this;
			}

			public int getKcal()
			{
				return kcal_;
			}

			public Builder setKcal(int value)
			{
				kcal_ = value;
				onChanged();
				return this;
			}

			public Builder clearKcal()
			{
				kcal_ = 0;
				onChanged();
				return this;
			}

			public String getDifficultyDegree()
			{
				Object ref = difficultyDegree_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					difficultyDegree_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getDifficultyDegreeBytes()
			{
				Object ref = difficultyDegree_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					difficultyDegree_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setDifficultyDegree(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					difficultyDegree_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearDifficultyDegree()
			{
				difficultyDegree_ = CourseInfoMode.getDefaultInstance().getDifficultyDegree();
				onChanged();
				return this;
			}

			public Builder setDifficultyDegreeBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					difficultyDegree_ = value;
					onChanged();
					return this;
				}
			}

			public int getTotalSelected()
			{
				return totalSelected_;
			}

			public Builder setTotalSelected(int value)
			{
				totalSelected_ = value;
				onChanged();
				return this;
			}

			public Builder clearTotalSelected()
			{
				totalSelected_ = 0;
				onChanged();
				return this;
			}

			public int getCurrentUserSelected()
			{
				return currentUserSelected_;
			}

			public Builder setCurrentUserSelected(int value)
			{
				currentUserSelected_ = value;
				onChanged();
				return this;
			}

			public Builder clearCurrentUserSelected()
			{
				currentUserSelected_ = 0;
				onChanged();
				return this;
			}

			public String getContent()
			{
				Object ref = content_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					content_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getContentBytes()
			{
				Object ref = content_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					content_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setContent(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					content_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearContent()
			{
				content_ = CourseInfoMode.getDefaultInstance().getContent();
				onChanged();
				return this;
			}

			public Builder setContentBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					content_ = value;
					onChanged();
					return this;
				}
			}

			public String getDescription()
			{
				Object ref = description_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					description_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getDescriptionBytes()
			{
				Object ref = description_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					description_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setDescription(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					description_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearDescription()
			{
				description_ = CourseInfoMode.getDefaultInstance().getDescription();
				onChanged();
				return this;
			}

			public Builder setDescriptionBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					description_ = value;
					onChanged();
					return this;
				}
			}

			private void ensureSmallNameListIsMutable()
			{
				// The first change after construction, clear, build or adoption copies the list
				// into a new LazyStringArrayList and sets bit 9; later changes use it directly.
				if ((bitField0_ & 512) != 512)
				{
					smallNameList_ = new com.google.protobuf.LazyStringArrayList(smallNameList_);
					bitField0_ = bitField0_ | 512;
				}
			}

			public com.google.protobuf.ProtocolStringList getSmallNameListList()
			{
				// Unmodifiable view over the current list, so callers cannot change it without the
				// builder noticing.
				return smallNameList_.getUnmodifiableView();
			}

			public int getSmallNameListCount()
			{
				return smallNameList_.size();
			}

			public String getSmallNameList(int index)
			{
				return smallNameList_.get(index);
			}

			public com.google.protobuf.ByteString getSmallNameListBytes(int index)
			{
				return smallNameList_.getByteString(index);
			}

			/**
			 * Null is rejected before copying; an index outside the list throws from set.
			 */
			public Builder setSmallNameList(int index, String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					ensureSmallNameListIsMutable();
					smallNameList_.set(index, value);
					onChanged();
					return this;
				}
			}

			public Builder addSmallNameList(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					ensureSmallNameListIsMutable();
					smallNameList_.add(value);
					onChanged();
					return this;
				}
			}

			/**
			 * Copies the list before adding, even when values is empty.
			 */
			public Builder addAllSmallNameList(Iterable<String> values)
			{
				ensureSmallNameListIsMutable();
				com.google.protobuf.AbstractMessageLite.Builder.addAll(values, smallNameList_);
				onChanged();
				return this;
			}

			public Builder clearSmallNameList()
			{
				// Back to the shared empty list with bit 9 cleared; no copy is made until the next
				// add.
				smallNameList_ = com.google.protobuf.LazyStringArrayList.EMPTY;
				bitField0_ = bitField0_ & -513;
				onChanged();
				return this;
			}

			public Builder addSmallNameListBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					// Stored in encoded form once validated; get decodes it on demand.
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					ensureSmallNameListIsMutable();
					smallNameList_.add(value);
					onChanged();
					return this;
				}
			}

			public String getPicName()
			{
				Object ref = picName_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					picName_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getPicNameBytes()
			{
				Object ref = picName_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					picName_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setPicName(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					picName_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearPicName()
			{
				picName_ = CourseInfoMode.getDefaultInstance().getPicName();
				onChanged();
				return this;
			}

			public Builder setPicNameBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					picName_ = value;
					onChanged();
					return this;
				}
			}

			public float getPrice()
			{
				return price_;
			}

			/**
			 * Any float is stored, including NaN and -0.0F; -0.0F is then treated as default by
			 * writeTo and mergeFrom.
			 */
			public Builder setPrice(float value)
			{
				price_ = value;
				onChanged();
				return this;
			}

			public Builder clearPrice()
			{
				price_ = 0.0F;
				onChanged();
				return this;
			}

			public boolean getIsBought()
			{
				return isBought_;
			}

			/**
			 * Setting false makes the field default, so it is no longer written.
			 */
			public Builder setIsBought(boolean value)
			{
				isBought_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsBought()
			{
				isBought_ = false;
				onChanged();
				return this;
			}

			public String getSpeakerIntroductionPicName()
			{
				Object ref = speakerIntroductionPicName_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					speakerIntroductionPicName_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getSpeakerIntroductionPicNameBytes()
			{
				Object ref = speakerIntroductionPicName_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					speakerIntroductionPicName_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setSpeakerIntroductionPicName(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					speakerIntroductionPicName_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearSpeakerIntroductionPicName()
			{
				// Resets to the default instance's value, the empty string; every clear method of
				// a string field here does the same.
				speakerIntroductionPicName_ = CourseInfoMode.getDefaultInstance().getSpeakerIntroductionPicName();
				onChanged();
				return this;
			}

			public Builder setSpeakerIntroductionPicNameBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					speakerIntroductionPicName_ = value;
					onChanged();
					return this;
				}
			}

			public String getMediaName()
			{
				Object ref = mediaName_;
				if (!(ref instanceof String))
				{
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					mediaName_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			public com.google.protobuf.ByteString getMediaNameBytes()
			{
				Object ref = mediaName_;
				if (ref instanceof String)
				{
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
					mediaName_ = b;
					return b;
				}
				else
				{
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public Builder setMediaName(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					// Stored as given; its encoded size is computed only when the record is
					// serialized.
					mediaName_ = value;
					onChanged();
					return this;
				}
			}

			public Builder clearMediaName()
			{
				mediaName_ = CourseInfoMode.getDefaultInstance().getMediaName();
				onChanged();
				return this;
			}

			public Builder setMediaNameBytes(com.google.protobuf.ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				else
				{
					com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
					mediaName_ = value;
					onChanged();
					return this;
				}
			}

			public final Builder setUnknownFields(UnknownFieldSet unknownFields)
			{
				// Unknown fields passed to the builder are dropped, as are those skipped while
				// parsing.
				return this;
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
			{
				return this;
			}

		}

		/**
		 * Parser for the course record, also used by both responses through readMessage when
		 * records are nested.
		 */
		private static final com.google.protobuf.Parser<CourseInfoMode> PARSER = new AbstractParser<CourseInfoMode>() {

			public CourseInfoMode parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
				return new CourseInfoMode(input, extensionRegistry);
			}

		};

	}

	/**
	 * Read interface shared by the record and its builder, so either can be passed where fields
	 * are only read, as getInfoOrBuilder and getListOrBuilder do.
	 */
	public static interface CourseInfoModeOrBuilder extends MessageOrBuilder {

		public abstract long getId();

		public abstract String getTitle();

		public abstract com.google.protobuf.ByteString getTitleBytes();

		public abstract int getDuration();

		public abstract int getKcal();

		public abstract String getDifficultyDegree();

		public abstract com.google.protobuf.ByteString getDifficultyDegreeBytes();

		public abstract int getTotalSelected();

		public abstract int getCurrentUserSelected();

		public abstract String getContent();

		public abstract com.google.protobuf.ByteString getContentBytes();

		public abstract String getDescription();

		public abstract com.google.protobuf.ByteString getDescriptionBytes();

		public abstract List<String> getSmallNameListList();

		public abstract int getSmallNameListCount();

		public abstract String getSmallNameList(int i);

		public abstract com.google.protobuf.ByteString getSmallNameListBytes(int i);

		public abstract String getPicName();

		public abstract com.google.protobuf.ByteString getPicNameBytes();

		public abstract float getPrice();

		public abstract boolean getIsBought();

		public abstract String getSpeakerIntroductionPicName();

		public abstract com.google.protobuf.ByteString getSpeakerIntroductionPicNameBytes();

		public abstract String getMediaName();

		public abstract com.google.protobuf.ByteString getMediaNameBytes();
	}

}
