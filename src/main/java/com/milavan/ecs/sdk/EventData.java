/*
 * Holds one chat event as an immutable protobuf message with six scalar fields: five UTF-8 strings
 * and one boolean. Instances come either from the Builder, which collects values and copies them
 * into a new message in buildPartial, or from PARSER, whose reading constructor decodes the wire
 * format tag by tag. Each string field is stored as an Object holding either a String or a
 * ByteString, and its getters convert between the two forms lazily and cache the result. writeTo
 * and getSerializedSize test the same default-value conditions, so the computed size matches the
 * bytes that are written.
 */
package com.milavan.ecs.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;

/**
 * After construction a message's field values do not change; only the cached String/ByteString
 * form of each string field and the memoized size, hash and initialization results are updated.
 */
public final class EventData extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:Chat.EventData)
        EventDataOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use EventData.newBuilder() to construct.
    private EventData(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }  // end of constructor

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
        // unknownFields holds fields whose numbers are not 1 to 6, as collected by the reading
        // constructor; they are written back out by writeTo and take part in equals and hashCode.
        return this.unknownFields;
    }  // end of method [getUnknownFields]

    /**
     * Used for DEFAULT_INSTANCE and as the first step of the reading constructor. Every field is
     * set to its proto3 default, the empty string or false, so a field absent from the input reads
     * as empty rather than null.
     */
    private EventData() {
        event_ = "";
        payload_ = "";
        rootFlag_ = false;
        requestId_ = "";
        eventId_ = "";
        eventType_ = "";
    }  // end of constructor

    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return CommonProto.internal_static_Chat_EventData_descriptor;
    }  // end of method [getDescriptor]

    @Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the shared reflective table to this class and its
        // Builder on first use; descriptor-based access such as the Builder's setField and
        // clearField resolves through this table.
        return CommonProto.internal_static_Chat_EventData_fieldAccessorTable.ensureFieldAccessorsInitialized(
                EventData.class, Builder.class
        );
    }  // end of method [internalGetFieldAccessorTable]

    public static final int EVENT_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString, never null. The field is volatile, so a form cached by one
     * getter call is visible to reads on other threads.
     */
    private volatile Object event_;

    @Override
    public String getEvent() {
        // When the stored value is a ByteString, it is decoded as UTF-8 and the String replaces
        // it, so later calls skip the decoding. Because getEventBytes caches the opposite form,
        // alternating calls to the two getters convert and re-cache each time.
        Object ref = event_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            event_ = s;
            return s;
        } else {
            return (String) ref;
        }
    }

    public static final int PAYLOAD_FIELD_NUMBER = 2;
    private volatile Object payload_;

    @Override
    public ByteString getEventBytes() {
        // Encodes a stored String to UTF-8 bytes and caches the ByteString. writeTo and
        // getSerializedSize call this before writing, so after serialization event_ holds bytes.
        Object ref = event_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref
            );
            event_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ROOTFLAG_FIELD_NUMBER = 3;
    private boolean rootFlag_;

    @Override
    public String getPayload() {
        // Same lazy decode-and-cache as getEvent, applied to payload_.
        Object ref = payload_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            payload_ = s;
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getPayloadBytes() {
        // Same lazy encode-and-cache as getEventBytes, applied to payload_.
        Object ref = payload_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref
            );
            payload_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int REQUESTID_FIELD_NUMBER = 4;
    private volatile Object requestId_;

    @Override
    public boolean getRootFlag() {
        return rootFlag_;
    }

    @Override
    public String getRequestId() {
        // Same lazy decode-and-cache as getEvent, applied to requestId_.
        Object ref = requestId_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            requestId_ = s;
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getRequestIdBytes() {
        // Same lazy encode-and-cache as getEventBytes, applied to requestId_.
        Object ref = requestId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref
            );
            requestId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private volatile Object eventId_;

    public static final int EVENTID_FIELD_NUMBER = 5;

    @Override
    public String getEventId() {
        // Same lazy decode-and-cache as getEvent, applied to eventId_.
        Object ref = eventId_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            eventId_ = s;
            return s;
        } else {
            return (String) ref;
        }
    }  // end of method [getEventId]

    public static final int EVENTTYPE_FIELD_NUMBER = 6;
    private volatile Object eventType_;

    @Override
    public ByteString getEventIdBytes() {
        // Same lazy encode-and-cache as getEventBytes, applied to eventId_.
        Object ref = eventId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref
            );
            eventId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getEventType() {
        // Same lazy decode-and-cache as getEvent, applied to eventType_.
        Object ref = eventType_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            eventType_ = s;
            return s;
        } else {
            return (String) ref;
        }
    }

    @Override
    public ByteString getEventTypeBytes() {
        // Same lazy encode-and-cache as getEventBytes, applied to eventType_.
        Object ref = eventType_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref
            );
            eventType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }  // end of method [getEventTypeBytes]

    /**
     * -1 means not yet computed, and 1 means the check has run and passed.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // The message has no required fields, so the first call stores 1 and every call returns
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Each string is converted to bytes first so the emptiness test and the write use the same
        // cached ByteString. Empty strings are skipped because proto3 omits default values. Fields
        // are written in ascending number order, 1 through 6.
        ByteString event = getEventBytes();
        if (!event.isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, event_);
        }
        ByteString payload = getPayloadBytes();
        if (!payload.isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, payload_);
        }
        boolean rootFlag = rootFlag_;
        // false is the default, so the flag adds bytes only when it is true.
        if (rootFlag) {
            output.writeBool(3, rootFlag);
        }
        ByteString requestId = getRequestIdBytes();
        if (!requestId.isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, requestId_);
        }
        ByteString eventId = getEventIdBytes();
        if (!eventId.isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, eventId_);
        }
        ByteString eventType = getEventTypeBytes();
        if (!eventType.isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, eventType_);
        }
        // Unrecognized fields go last, so data read from a newer sender survives a parse-and-write
        // round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means not yet computed. The field values cannot change after
        // construction, so the first result is reused.
        int size = memoizedSize;
        if (size != -1) return size;

        // Each branch mirrors the skip condition in writeTo; if one changes without the other, the
        // reported size will not match the written bytes. Example: event "ab" adds 1 tag byte, 1
        // length byte and 2 data bytes, which is 4.
        size = 0;
        ByteString event = getEventBytes();
        if (!event.isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(
                    1, event_
            );
        }
        ByteString payload = getPayloadBytes();
        if (!payload.isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(
                    2, payload_
            );
        }
        boolean rootFlag = rootFlag_;
        if (rootFlag) {
            // For true this is 1 tag byte plus 1 value byte, so 2.
            size += CodedOutputStream.computeBoolSize(
                    3, rootFlag
            );
        }
        ByteString requestId = getRequestIdBytes();
        if (!requestId.isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(
                    4, requestId_
            );
        }
        ByteString eventId = getEventIdBytes();
        if (!eventId.isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(
                    5, eventId_
            );
        }
        ByteString eventType = getEventTypeBytes();
        if (!eventType.isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(
                    6, eventType_
            );
        }
        // Unknown fields are counted because writeTo emits them too.
        size += this.unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        // A non-EventData argument is handed to the superclass comparison instead of returning
        // false outright.
        if (!(obj instanceof EventData)) return super.equals(obj);

        EventData other = (EventData) obj;

        // Values are compared as decoded Strings, so two messages holding the same text in
        // different cached forms compare equal.
        if (!getEvent().equals(other.getEvent())) return false;
        if (!getPayload().equals(other.getPayload())) return false;
        if (getRootFlag() != other.getRootFlag()) return false;
        if (!getRequestId().equals(other.getRequestId())) return false;
        if (!getEventId().equals(other.getEventId())) return false;
        if (!getEventType().equals(other.getEventType())) return false;
        // Two messages with the same known fields but different unrecognized data are unequal.
        if (!this.unknownFields.equals(other.unknownFields)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed. A hash that comes out to exactly 0 is recomputed on every
        // call, but the same value is returned.
        if (memoizedHashCode != 0) return memoizedHashCode;

        // The descriptor hash is mixed in first. Each field number (multiplier 37) comes before
        // its value (multiplier 53), so equal values in different fields contribute differently.
        // Because String hashes are used, the result is consistent with equals comparing decoded
        // Strings.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + this.getEvent().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + this.getPayload().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashBoolean(
                this.getRootFlag()
        );
        hash = (37 * hash) + 4;
        hash = (53 * hash) + this.getRequestId().hashCode();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + this.getEventId().hashCode();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + this.getEventType().hashCode();
        hash = (29 * hash) + this.unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static EventData parseFrom(
            java.nio.ByteBuffer data
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        // The in-memory overloads delegate to PARSER, which runs the reading constructor;
        // malformed input raises InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static EventData parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        // The reading constructor throws NullPointerException when the registry is null.
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EventData parseFrom(
            com.google.protobuf.ByteString data
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EventData parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EventData parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EventData parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EventData parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Stream input goes through parseWithIOException, so an I/O failure from the stream
        // surfaces as a plain IOException rather than a protocol error.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static EventData parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static EventData parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // sit back to back on one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static EventData parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws java.io.IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static EventData parseFrom(
            com.google.protobuf.CodedInputStream input
    ) throws java.io.IOException {
        // The CodedInputStream variants use the same IOException unwrapping as the InputStream
        // ones.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static EventData parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Starting from DEFAULT_INSTANCE takes the toBuilder shortcut and yields an empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(EventData prototype) {
        // Only the prototype's non-empty strings, a true flag and its unknown fields are copied,
        // per mergeFrom.
        return DEFAULT_INSTANCE
                .toBuilder()
                .mergeFrom(prototype);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent reports its changes to that parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder()
                : new Builder().mergeFrom(this);
    }

    /**
     * Protobuf type {@code Chat.EventData}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<EventData.Builder> implements
            // @@protoc_insertion_point(builder_implements:Chat.EventData)
            EventDataOrBuilder {

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return CommonProto.internal_static_Chat_EventData_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // This returns the same table as the message's accessor, initialized for both classes.
            GeneratedMessageV3.FieldAccessorTable table = CommonProto.internal_static_Chat_EventData_fieldAccessorTable;
            return table.ensureFieldAccessorsInitialized(EventData.class,
                    Builder.class);
        }

        private Builder() {
            super();
            maybeForceBuilderInitialization();
        }  // end of constructor [Builder]

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }  // end of constructor [Builder]

        // This message has no nested message fields, so there are no field builders to create.
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * The Builder fields use the same String/ByteString dual form as the message fields but
         * are not volatile. They start as empty strings and false.
         */
        private Object event_ = "";
        private Object payload_ = "";
        private boolean rootFlag_;
        private Object requestId_ = "";
        private Object eventId_ = "";
        private Object eventType_ = "";

        /**
         * super.clear also drops any unknown fields merged into the builder.
         */
        public Builder clear() {
            super.clear();
            event_ = "";
            payload_ = "";
            rootFlag_ = false;
            requestId_ = "";
            eventId_ = "";
            eventType_ = "";
            return this;
        }  // end of method [clear]

        @Override
        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
            return CommonProto.internal_static_Chat_EventData_descriptor;
        }

        @Override
        public EventData getDefaultInstanceForType() {
            return EventData.getDefaultInstance();
        }

        @Override
        public EventData build() {
            // The initialization check passes here because isInitialized returns true for this
            // message, which has no required fields.
            EventData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public EventData buildPartial() {
            // The builder is passed so the base class can carry over its unknown fields. Each
            // field reference is copied in whichever form it holds, with no conversion, and
            // onBuilt then runs the base class's post-build step.
            EventData result = new EventData(this);
            result.event_ = event_;
            result.payload_ = payload_;
            result.rootFlag_ = rootFlag_;
            result.requestId_ = requestId_;
            result.eventId_ = eventId_;
            result.eventType_ = eventType_;
            onBuilt();
            return result;
        }

        @Override
        public EventData.Builder clone() {
            return super.clone();
        }

        /**
         * These descriptor-based mutators delegate to the base builder, which uses the accessor
         * table, and narrow the return type for chaining.
         */
        public EventData.Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value
        ) {
            return super.setField(field, value);
        }

        public EventData.Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field
        ) {
            return super.clearField(field);
        }

        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof
        ) {
            return super.clearOneof(oneof);
        }

        public EventData.Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index,
                Object value
        ) {
            return super.setRepeatedField(field, index, value);
        }

        public EventData.Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value
        ) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public EventData.Builder mergeFrom(Message other) {
            // An EventData takes the typed, field-by-field path; any other Message falls back to
            // the generic descriptor-driven merge.
            if (other instanceof EventData) {
                return mergeFrom((EventData) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public EventData.Builder mergeFrom(
                EventData other
        ) {
            // The default instance holds only defaults, so merging it changes nothing and skips
            // the change notifications.
            if (other == EventData.getDefaultInstance()) return this;
            // Only a non-empty value overwrites, so an empty string in other leaves this builder's
            // value alone. Example: builder event "login" merged with other event "" stays
            // "login"; merged with other event "logout", it becomes "logout". The stored object is
            // shared in whichever form other holds.
            if (!other.getEvent().isEmpty()) {
                event_ = other.event_;
                onChanged();
            }
            if (!other.getPayload().isEmpty()) {
                payload_ = other.payload_;
                onChanged();
            }
            // A false flag in other cannot clear a true flag already set in this builder.
            if (other.getRootFlag()) {
                setRootFlag(other.getRootFlag());
            }
            if (!other.getRequestId().isEmpty()) {
                requestId_ = other.requestId_;
                onChanged();
            }
            if (!other.getEventId().isEmpty()) {
                eventId_ = other.eventId_;
                onChanged();
            }
            if (!other.getEventType().isEmpty()) {
                eventType_ = other.eventType_;
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, the builder reports itself initialized in every state.
            return true;
        }

        public EventData.Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry
        ) throws java.io.IOException {
            // When parsing fails, the partial message is taken from the exception and merged in
            // the finally block before the rethrow. The builder therefore keeps every field read
            // before the bad data. unwrapIOException rethrows the underlying stream IOException
            // when the failure came from I/O.
            EventData parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (EventData) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }  // end of method [mergeFrom]

        @Override
        public String getEvent() {
            // Same lazy decode-and-cache as the message's getEvent, acting on the builder's own
            // field.
            Object ref = event_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                event_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getEventBytes() {
            // Same lazy encode-and-cache as the message's getEventBytes, acting on the builder's
            // own field.
            Object ref = event_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref
                );
                event_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public EventData.Builder setEvent(String value) {
            // A null value would make the getters cast null to ByteString and fail on
            // toStringUtf8, so null is rejected here.
            if (value == null) {
                throw new NullPointerException();
            }
            event_ = value;
            onChanged();
            return this;
        }

        public Builder clearEvent() {
            // The default instance's value is the empty string.
            event_ = getDefaultInstance().getEvent();
            onChanged();
            return this;
        }

        public EventData.Builder setEventBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected, so later String decoding never sees
            // malformed data; parsing enforces the same rule through readStringRequireUtf8.
            checkByteStringIsUtf8(value);

            event_ = value;
            onChanged();
            return this;
        }

        @Override
        public String getPayload() {
            // Same lazy decode-and-cache as getEvent, applied to the builder's payload_.
            Object ref = payload_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                payload_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getPayloadBytes() {
            // Same lazy encode-and-cache as getEventBytes, applied to the builder's payload_.
            Object ref = payload_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref
                );
                payload_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public EventData.Builder setPayload(
                String value
        ) {
            // Null is rejected for the same reason as in setEvent.
            if (value == null) {
                throw new NullPointerException();
            }
            payload_ = value;
            onChanged();
            return this;
        }

        public Builder clearPayload() {
            payload_ = getDefaultInstance().getPayload();
            onChanged();
            return this;
        }

        public EventData.Builder setPayloadBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // This applies the same UTF-8 check as setEventBytes.
            checkByteStringIsUtf8(value);

            payload_ = value;
            onChanged();
            return this;
        }

        @Override
        public boolean getRootFlag() {
            return rootFlag_;
        }

        public EventData.Builder setRootFlag(boolean value) {
            // onChanged notifies a parent builder, if present, that this builder has been
            // modified.
            rootFlag_ = value;
            onChanged();
            return this;
        }

        public Builder clearRootFlag() {
            rootFlag_ = false;
            onChanged();
            return this;
        }

        @Override
        public String getRequestId() {
            // Same lazy decode-and-cache as getEvent, applied to the builder's requestId_.
            Object ref = requestId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                requestId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getRequestIdBytes() {
            // Same lazy encode-and-cache as getEventBytes, applied to the builder's requestId_.
            Object ref = requestId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref
                );
                requestId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public EventData.Builder setRequestId(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            requestId_ = value;
            onChanged();
            return this;
        }

        public Builder clearRequestId() {
            requestId_ = getDefaultInstance().getRequestId();
            onChanged();
            return this;
        }

        public EventData.Builder setRequestIdBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // This applies the same UTF-8 check as setEventBytes.
            checkByteStringIsUtf8(value);

            requestId_ = value;
            onChanged();
            return this;
        }

        @Override
        public String getEventId() {
            // Same lazy decode-and-cache as getEvent, applied to the builder's eventId_.
            Object ref = eventId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                eventId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getEventIdBytes() {
            // Same lazy encode-and-cache as getEventBytes, applied to the builder's eventId_.
            Object ref = eventId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref
                );
                eventId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public EventData.Builder setEventId(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            eventId_ = value;
            onChanged();
            return this;
        }

        public Builder clearEventId() {
            eventId_ = getDefaultInstance().getEventId();
            onChanged();
            return this;
        }

        public EventData.Builder setEventIdBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // This applies the same UTF-8 check as setEventBytes.
            checkByteStringIsUtf8(value);

            eventId_ = value;
            onChanged();
            return this;
        }

        @Override
        public String getEventType() {
            // Same lazy decode-and-cache as getEvent, applied to the builder's eventType_.
            Object ref = eventType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                eventType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getEventTypeBytes() {
            // Same lazy encode-and-cache as getEventBytes, applied to the builder's eventType_.
            Object ref = eventType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref
                );
                eventType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public EventData.Builder setEventType(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            eventType_ = value;
            onChanged();
            return this;
        }

        public Builder clearEventType() {
            eventType_ = getDefaultInstance().getEventType();
            onChanged();
            return this;
        }

        public EventData.Builder setEventTypeBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // This applies the same UTF-8 check as setEventBytes.
            checkByteStringIsUtf8(value);

            eventType_ = value;
            onChanged();
            return this;
        }

        @Override
        public final EventData.Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields
        ) {
            // This uses the proto3 form of the base setter, matching the proto3 unknown-field
            // handling in the reading constructor.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        public final EventData.Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields
        ) {
            return super.mergeUnknownFields(unknownFields);
        }
    }  // end of class [Builder]

    /**
     * One shared instance holding only defaults. mergeFrom and toBuilder compare against it by
     * identity.
     */
    public static EventData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public EventData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private static final EventData DEFAULT_INSTANCE;

    static {
        // The instance is built by the no-arg constructor, so it holds empty strings and false.
        DEFAULT_INSTANCE = new EventData();
    }

    /**
     * Every parse entry point reaches this parser, which builds the message through the reading
     * constructor.
     */
    private static final com.google.protobuf.Parser<EventData> PARSER = new com.google.protobuf.AbstractParser<EventData>() {
        @Override
        public EventData parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry
        ) throws com.google.protobuf.InvalidProtocolBufferException {
            return new EventData(input, extensionRegistry);
        }
    };

    public static com.google.protobuf.Parser<EventData> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<EventData> getParserForType() {
        return PARSER;
    }

    /**
     * Decodes fields from the stream until end of input. Unrecognized tags are kept as unknown
     * fields, and any failure is reported together with the partly built message.
     */
    private EventData(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry
    ) throws com.google.protobuf.InvalidProtocolBufferException {
        // Defaults are set first, so a field missing from the input reads as empty or false.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. Each tag is the field number shifted left
                // three bits, ORed with the wire type; for example, 10 = (1<<3)|2 for
                // length-delimited field 1, and 24 = (3<<3)|0 for varint field 3.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // If a field occurs more than once, the later value overwrites the earlier
                        // one. Invalid UTF-8 raises InvalidProtocolBufferException.
                        event_ = input.readStringRequireUtf8();

                        break;
                    }
                    case 18: {
                        payload_ = input.readStringRequireUtf8();

                        break;
                    }
                    case 24: {
                        // A varint decoded as a boolean; any nonzero value reads as true.
                        rootFlag_ = input.readBool();

                        break;
                    }
                    case 34: {
                        requestId_ = input.readStringRequireUtf8();

                        break;
                    }
                    case 42: {
                        eventId_ = input.readStringRequireUtf8();

                        break;
                    }
                    case 50: {
                        eventType_ = input.readStringRequireUtf8();

                        break;
                    }
                    default: {
                        // Tags that match no field are stored in unknownFields. A false return,
                        // which comes from an end-group tag, stops the loop.
                        if (!parseUnknownFieldProto3(
                                input,
                                unknownFields,
                                extensionRegistry,
                                tag
                        )) {
                            done = true;
                        }
                        break;
                    }
                }  // end of [switch (tag)]
            }  // end of [while (!done)]
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partial message is attached to the exception so Builder.mergeFrom can keep the
            // fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other stream errors are wrapped so callers see a single exception type that also
            // carries the partial message.
            throw new com.google.protobuf.InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // This runs even when parsing fails, so the unfinished message attached to the
            // exception still carries the unknown fields collected so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

}
