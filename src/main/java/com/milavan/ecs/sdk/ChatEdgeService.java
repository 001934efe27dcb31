/*
 * Defines the client and server sides of a gRPC service named "Chat.Chat" with six unary methods,
 * and adapts server calls to an application object bound at runtime. Each method's descriptor is
 * built once, lazily, under double-checked locking, and that single instance is shared by the
 * service descriptor, the server binding in ChatImplBase.bindService, and the async, blocking and
 * future stubs. On the server, bindService registers one MethodHandlers per method, and its id
 * switch calls the matching ChatImplBase method. That method picks a path by the bound object's
 * type: forward the gRPC observer, call synchronously, or convert protobuf messages to export
 * types through JSON text and back. setServiceObject must run before calls arrive; until then
 * every call is answered as unimplemented.
 */
package com.milavan.ecs.sdk;

import com.alibaba.fastjson.JSON;
import com.milavan.park.edge.framework.annotation.EdgeService;
import com.milavan.park.edge.framework.exceptions.SystemException;
import com.milavan.park.edge.framework.interfaces.EdgeAppService;
import com.milavan.park.edge.framework.interfaces.ProcessorContext;
import com.milavan.park.edge.framework.interfaces.ResponseCallback;
import com.milavan.park.edge.framework.interfaces.ServiceDelegate;
import com.google.common.util.concurrent.ListenableFuture;
import com.googlecode.protobuf.format.JsonFormat;

import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

/**
 * Static holder for the descriptors, stub factories and server base classes of the "Chat.Chat"
 * service; every member is reached statically.
 */
public final class ChatEdgeService {

  /**
   * Private so the holder is never instantiated.
   */
  private ChatEdgeService() {}

  /**
   * Service name returned by the stubs' getServiceName and used to build the service descriptor.
   * Each descriptor helper repeats the literal "Chat.Chat" instead of reading this constant, and
   * ChatImplBase has its own copy, so renaming the service means changing every one of those
   * places together.
   */
  public static final String SERVICE_NAME = "Chat.Chat";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<EventDatagram,
      Status> getSendEventMethod;

  /**
   * Filled during class initialization by the same helper the getter calls. The cache field above
   * has no initializer and is declared earlier, so the descriptor stored while this constant
   * initializes is not overwritten, and this constant and getSendEventMethod() return the same
   * instance.
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<EventDatagram,
      Status> METHOD_SEND_EVENT = getSendEventMethodHelper();

  /**
   * Because the constant above is initialized with the class, the descriptor already exists by the
   * time this static method can run, so this simply returns the cached instance.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<EventDatagram,
      Status> getSendEventMethod() {
    return getSendEventMethodHelper();
  }

  /**
   * Double-checked locking: the volatile field is read once into a local, and only when it is null
   * does the thread lock on the class object and read again, so concurrent first callers build a
   * single descriptor and later callers never take the lock. Reading into a local keeps the fast
   * path to one volatile read.
   */
  private static io.grpc.MethodDescriptor<EventDatagram,
      Status> getSendEventMethodHelper() {
    io.grpc.MethodDescriptor<EventDatagram, Status> getSendEventMethod;
    // Fast path: no lock once a descriptor has been published.
    if ((getSendEventMethod = ChatEdgeService.getSendEventMethod) == null) {
      synchronized (ChatEdgeService.class) {
        // Second check under the lock, because another thread may have built and published the
        // descriptor while this one waited.
        if ((getSendEventMethod = ChatEdgeService.getSendEventMethod) == null) {
          // Unary call with full name "Chat.Chat/sendEvent", service and method joined by a slash.
          // The marshallers encode and parse with EventDatagram for the request and Status for the
          // response, and the schema supplier lets reflection resolve the proto definition of
          // "sendEvent" on demand. The volatile field is assigned only after build() returns, so
          // other threads never see a half-built descriptor.
          ChatEdgeService.getSendEventMethod = getSendEventMethod = 
              io.grpc.MethodDescriptor.<EventDatagram, Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendEvent"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  EventDatagram.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Status.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendEvent"))
              .build();
        }
      }
    }
    // The local holds the descriptor whether it was found already cached or just built here.
    return getSendEventMethod;
  }

  /**
   * Cache for the "sendSyncRequest" descriptor; null until its helper first runs, which happens
   * during class initialization through the constant below.
   */
  private static volatile io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendSyncRequestMethod;

  /**
   * Same initialization order as METHOD_SEND_EVENT, so it shares its instance with
   * getSendSyncRequestMethod().
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> METHOD_SEND_SYNC_REQUEST = getSendSyncRequestMethodHelper();

  /**
   * Returns the descriptor the class initializer already built.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendSyncRequestMethod() {
    return getSendSyncRequestMethodHelper();
  }

  /**
   * Same double-checked pattern as getSendEventMethodHelper, for a unary method taking
   * RequestDatagram and returning ResponseDatagram.
   */
  private static io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendSyncRequestMethodHelper() {
    io.grpc.MethodDescriptor<RequestDatagram, ResponseDatagram> getSendSyncRequestMethod;
    if ((getSendSyncRequestMethod = ChatEdgeService.getSendSyncRequestMethod) == null) {
      synchronized (ChatEdgeService.class) {
        if ((getSendSyncRequestMethod = ChatEdgeService.getSendSyncRequestMethod) == null) {
          // Full name "Chat.Chat/sendSyncRequest". The request and response marshallers are
          // identical to those of sendAsyncRequest; on the wire the two methods differ only by
          // name.
          ChatEdgeService.getSendSyncRequestMethod = getSendSyncRequestMethod = 
              io.grpc.MethodDescriptor.<RequestDatagram, ResponseDatagram>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendSyncRequest"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  RequestDatagram.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseDatagram.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendSyncRequest"))
              .build();
        }
      }
    }
    return getSendSyncRequestMethod;
  }

  /**
   * Cache for the "sendAsyncRequest" descriptor. Its descriptor is of type UNARY like all the
   * others, so nothing in the call type reflects the word "Async" in the name.
   */
  private static volatile io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendAsyncRequestMethod;

  /**
   * Initialized with the class like the other constants, giving the same instance as
   * getSendAsyncRequestMethod().
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> METHOD_SEND_ASYNC_REQUEST = getSendAsyncRequestMethodHelper();

  /**
   * Returns the cached descriptor; never null once the class has been initialized.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendAsyncRequestMethod() {
    return getSendAsyncRequestMethodHelper();
  }

  /**
   * Double-checked construction of the unary RequestDatagram-to-ResponseDatagram descriptor named
   * "sendAsyncRequest".
   */
  private static io.grpc.MethodDescriptor<RequestDatagram,
      ResponseDatagram> getSendAsyncRequestMethodHelper() {
    io.grpc.MethodDescriptor<RequestDatagram, ResponseDatagram> getSendAsyncRequestMethod;
    if ((getSendAsyncRequestMethod = ChatEdgeService.getSendAsyncRequestMethod) == null) {
      synchronized (ChatEdgeService.class) {
        if ((getSendAsyncRequestMethod = ChatEdgeService.getSendAsyncRequestMethod) == null) {
          // Only the method name string distinguishes this descriptor from the sendSyncRequest
          // one. Both the full method name and the schema supplier key use "sendAsyncRequest"; the
          // supplier's lookup returns null if that name is absent from the proto service.
          ChatEdgeService.getSendAsyncRequestMethod = getSendAsyncRequestMethod = 
              io.grpc.MethodDescriptor.<RequestDatagram, ResponseDatagram>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendAsyncRequest"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  RequestDatagram.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ResponseDatagram.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendAsyncRequest"))
              .build();
        }
      }
    }
    return getSendAsyncRequestMethod;
  }

  /**
   * Cache for the "sendAddress" descriptor, whose request is ServerAddress and whose response is
   * Status.
   */
  private static volatile io.grpc.MethodDescriptor<ServerAddress,
      Status> getSendAddressMethod;

  /**
   * Built during class initialization; the same instance as getSendAddressMethod() returns.
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<ServerAddress,
      Status> METHOD_SEND_ADDRESS = getSendAddressMethodHelper();

  /**
   * Returns the cached descriptor built during class initialization.
   */
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<ServerAddress,
      Status> getSendAddressMethod() {
    return getSendAddressMethodHelper();
  }

  /**
   * Same locking pattern; the request marshaller parses ServerAddress and the response marshaller
   * parses Status.
   */
  private static io.grpc.MethodDescriptor<ServerAddress,
      Status> getSendAddressMethodHelper() {
    io.grpc.MethodDescriptor<ServerAddress, Status> getSendAddressMethod;
    if ((getSendAddressMethod = ChatEdgeService.getSendAddressMethod) == null) {
      synchronized (ChatEdgeService.class) {
        if ((getSendAddressMethod = ChatEdgeService.getSendAddressMethod) == null) {
          // Full name "Chat.Chat/sendAddress"; the schema supplier looks up "sendAddress" in the
          // proto service.
          ChatEdgeService.getSendAddressMethod = getSendAddressMethod = 
              io.grpc.MethodDescriptor.<ServerAddress, Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendAddress"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  ServerAddress.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Status.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendAddress"))
              .build();
        }
      }
    }
    return getSendAddressMethod;
  }

  /**
   * Cache for the "sendAck" descriptor, taking Ack and returning Status.
   */
  private static volatile io.grpc.MethodDescriptor<Ack,
      Status> getSendAckMethod;

  /**
   * Filled during class initialization; identical to what getSendAckMethod() returns.
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<Ack,
      Status> METHOD_SEND_ACK = getSendAckMethodHelper();

  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<Ack,
      Status> getSendAckMethod() {
    return getSendAckMethodHelper();
  }

  /**
   * Same double-checked construction, for the Ack-to-Status method.
   */
  private static io.grpc.MethodDescriptor<Ack,
      Status> getSendAckMethodHelper() {
    io.grpc.MethodDescriptor<Ack, Status> getSendAckMethod;
    if ((getSendAckMethod = ChatEdgeService.getSendAckMethod) == null) {
      synchronized (ChatEdgeService.class) {
        if ((getSendAckMethod = ChatEdgeService.getSendAckMethod) == null) {
          // Full name "Chat.Chat/sendAck"; the marshallers are built from the default instances of
          // Ack and Status.
          ChatEdgeService.getSendAckMethod = getSendAckMethod = 
              io.grpc.MethodDescriptor.<Ack, Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendAck"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  Ack.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Status.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendAck"))
              .build();
        }
      }
    }
    return getSendAckMethod;
  }

  /**
   * Cache for the "sendRequest" descriptor: the same RequestDatagram input as sendSyncRequest and
   * sendAsyncRequest, but answered with Status instead of ResponseDatagram.
   */
  private static volatile io.grpc.MethodDescriptor<RequestDatagram,
      Status> getSendRequestMethod;

  /**
   * Initialized with the class; the same instance as getSendRequestMethod().
   */
  @java.lang.Deprecated
  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static final io.grpc.MethodDescriptor<RequestDatagram,
      Status> METHOD_SEND_REQUEST = getSendRequestMethodHelper();

  @io.grpc.ExperimentalApi("https://github.com/grpc/grpc-java/issues/1901")
  public static io.grpc.MethodDescriptor<RequestDatagram,
      Status> getSendRequestMethod() {
    return getSendRequestMethodHelper();
  }

  /**
   * Same double-checked pattern, for a unary RequestDatagram-to-Status method.
   */
  private static io.grpc.MethodDescriptor<RequestDatagram,
      Status> getSendRequestMethodHelper() {
    io.grpc.MethodDescriptor<RequestDatagram, Status> getSendRequestMethod;
    if ((getSendRequestMethod = ChatEdgeService.getSendRequestMethod) == null) {
      synchronized (ChatEdgeService.class) {
        if ((getSendRequestMethod = ChatEdgeService.getSendRequestMethod) == null) {
          // Full name "Chat.Chat/sendRequest"; only the response marshaller separates it from the
          // two ResponseDatagram methods that share its request type.
          ChatEdgeService.getSendRequestMethod = getSendRequestMethod = 
              io.grpc.MethodDescriptor.<RequestDatagram, Status>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "Chat.Chat", "sendRequest"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  RequestDatagram.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  Status.getDefaultInstance()))
              .setSchemaDescriptor(new ChatMethodDescriptorSupplier("sendRequest"))
              .build();
        }
      }
    }
    return getSendRequestMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ChatStub newStub(io.grpc.Channel channel) {
    // Each factory returns a fresh stub on the given channel with default call options. Per-call
    // settings such as deadlines come from AbstractStub's with-methods, which produce copies
    // through each stub's build().
    return new ChatStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ChatBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ChatBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ChatFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ChatFutureStub(channel);
  }

  /**
   * Lazily built service descriptor; null until getServiceDescriptor first runs.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor once with the same double-checked locking as the method helpers. It
   * lists all six method descriptors and a file-level schema supplier. gRPC checks at bind time
   * that the methods registered in bindService match this list exactly, so a method added in one
   * place must also be added in the other.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ChatEdgeService.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The ServiceDescriptor builder also rejects duplicate methods and any method whose full
          // name does not begin with SERVICE_NAME, which is why every helper must use "Chat.Chat".
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ChatFileDescriptorSupplier())
              .addMethod(getSendEventMethodHelper())
              .addMethod(getSendSyncRequestMethodHelper())
              .addMethod(getSendAsyncRequestMethodHelper())
              .addMethod(getSendAddressMethodHelper())
              .addMethod(getSendAckMethodHelper())
              .addMethod(getSendRequestMethodHelper())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Forwards each call to the bound service object according to the interface it implements.
   */
  public static abstract class ChatImplBase implements io.grpc.BindableService,EdgeAppService,ServiceDelegate {
    /**
     * A package-private instance field rather than a constant. getServiceClassName returns it, so
     * a subclass such as ChatServiceEntry still reports ChatImplBase's name unless it reassigns
     * this field.
     */
    String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatImplBase";
    /**
     * Instance copy of the outer SERVICE_NAME with the same value. Inside this class it hides the
     * outer constant, and getServiceName returns this copy.
     */
    String SERVICE_NAME = "Chat.Chat";
    /**
     * The application object that calls are dispatched to; null until setServiceObject runs, and
     * while null every RPC responds unimplemented.
     */
    private Object mService = null;
    /**
     * Stored and returned only through the ProcessorContext accessors; no RPC method in this class
     * reads it.
     */
    private ProcessorContext mProcessorContext = null;
    @Override
    public Object getServiceObject(){
      return mService;
    }
    @Override
    public void setServiceObject(Object serviceObject){
      // Takes effect for later calls, because each RPC method reads this field anew instead of
      // caching it.
      mService = serviceObject;
    }
    @Override
    public ProcessorContext getProcessorContext(){
      return mProcessorContext;
    }
    @Override
    public void setProcessorContext(ProcessorContext processorContext){
      mProcessorContext = processorContext;
    }

    /**
     * The observer belongs to a gRPC unary call, so each path must end in one onNext followed by
     * onCompleted, or in a single onError. The early returns keep a call from reaching a second
     * branch or the final unimplemented answer.
     */
    public void sendEvent(EventDatagram request,
        final io.grpc.stub.StreamObserver<Status> fResponseObserver) {
      // Without an object the call is answered UNIMPLEMENTED here. The instanceof checks below
      // would also all be false for null and reach the same answer at the end.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendEventMethodHelper(), fResponseObserver);
        return;
      }
      // Asynchronous protobuf interface. The wrapper converts the framework observer type to the
      // gRPC one and forwards every callback unchanged, so finishing the call is left entirely to
      // the implementation. If it never calls onCompleted or onError, the client call stays open
      // until cancelled or until its deadline passes.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<Status> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<Status>() {
              @Override
              public void onNext(Status result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendEvent(request,impl);
        // Returns without waiting; the implementation may answer later from any thread.
        return;
      }
      // Synchronous protobuf interface: the returned Status is sent and the call completed on the
      // serving thread.
      if(mService instanceof IChatSyncService){
        try{
          Status status = ((IChatSyncService) mService).sendEvent(request);
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          // Any Exception from the implementation is printed to standard error and then passed to
          // onError. gRPC reports a plain exception to the client as status UNKNOWN, while a
          // StatusRuntimeException keeps its own status.
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Export-type interface. The protobuf request is printed as JSON with JsonFormat and parsed
      // by fastjson into the export EventDatagram, so fields carry over only where the export
      // class has properties matching the proto JSON field names.
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.EventDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.EventDatagram.class);
          // A null result makes the toString call below throw NullPointerException, which the
          // catch turns into onError.
          com.milavan.ecs.sdk.export.Status exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendEvent(datagram);
          // The reply goes back through text: the export object's toString output is parsed as
          // protobuf JSON into a fresh Status builder, so it must produce JSON that JsonFormat
          // accepts. A default Object.toString such as "Status@1b6d3586" is not JSON, so merge
          // throws ParseException and the client receives an error instead of a result.
          String resultStr = exportSta.toString();
          Status.Builder builder = Status.newBuilder();
          JsonFormat.merge(resultStr,builder);
          Status status = builder.build();
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Callback-style export interface. The callback is built first, then the request is
      // converted and handed over together with it, and this method returns at once; the reply
      // arrives later through the callback.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          // A converted result ends the gRPC call with onNext and onCompleted; a conversion
          // failure or either exception kind ends it with onError.
          ResponseCallback<com.milavan.ecs.sdk.export.Status> callback = new ResponseCallback<com.milavan.ecs.sdk.export.Status>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.Status result) {
              // Same toString-then-merge conversion as the export Chat branch. Only ParseException
              // is caught here, so a null result throws NullPointerException out of onAppResponse
              // to the code that invoked the callback.
              String resultStr = result.toString();
              Status.Builder builder = Status.newBuilder();
              try {
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                // Reports the failed conversion, and the return keeps onNext and onCompleted from
                // also being sent after onError.
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            // Application and framework failures are both forwarded unchanged; the client can tell
            // them apart only by the status gRPC derives from each throwable.
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // A conversion error here, or an exception thrown directly by the implementation's
          // sendEvent, is caught below and reported with onError.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.EventDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.EventDatagram.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendEvent(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // The bound object implements none of the four interfaces, so the call is answered
      // UNIMPLEMENTED, naming the sendEvent method.
      ServerCalls.asyncUnimplementedUnaryCall(getSendEventMethodHelper(), fResponseObserver);
    }

    /**
     * Same four-way dispatch as sendEvent, with a RequestDatagram in and a ResponseDatagram out;
     * the export paths convert through the export RequestDatagram and ResponseDatagram types.
     */
    public void sendSyncRequest(RequestDatagram request,
        final io.grpc.stub.StreamObserver<ResponseDatagram> fResponseObserver) {
      // An unbound object yields UNIMPLEMENTED for the "sendSyncRequest" descriptor.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendSyncRequestMethodHelper(), fResponseObserver);
        return;
      }
      // Forwarding wrapper only; the implementation alone decides when and how this call
      // completes.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<ResponseDatagram> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<ResponseDatagram>() {
              @Override
              public void onNext(ResponseDatagram result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendSyncRequest(request,impl);
        return;
      }
      // Blocking style: the call completes on this thread with whatever the implementation
      // returns.
      if(mService instanceof IChatSyncService){
        try{
          ResponseDatagram datagram = ((IChatSyncService) mService).sendSyncRequest(request);
          fResponseObserver.onNext(datagram);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          // Printed, then sent as onError; the client sees UNKNOWN unless the exception carries a
          // gRPC status.
          fResponseObserver.onError(e);
        }
        return;
      }
      // The export Chat method is called synchronously; only the interface the object implements,
      // not this RPC's name, decides whether a callback is used.
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          com.milavan.ecs.sdk.export.ResponseDatagram exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendSyncRequest(datagram);
          // The result returns through its toString text parsed as protobuf JSON; a null result or
          // non-JSON text ends in onError through the catch.
          String resultStr = exportSta.toString();
          ResponseDatagram.Builder builder = ResponseDatagram.newBuilder();
          JsonFormat.merge(resultStr,builder);
          ResponseDatagram responseDatagram = builder.build();
          fResponseObserver.onNext(responseDatagram);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Callback path: this method returns before the reply exists, and the callback later
      // converts and sends it.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram> callback = new ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.ResponseDatagram result) {
              // Only ParseException is caught; a failed parse sends onError and skips onNext and
              // onCompleted.
              String resultStr = result.toString();
              ResponseDatagram.Builder builder = ResponseDatagram.newBuilder();
              try {
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // Request conversion runs after the callback is created but before the implementation is
          // called, so a failure here means the implementation never sees the request.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendSyncRequest(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Unimplemented answer for an object matching no supported interface.
      ServerCalls.asyncUnimplementedUnaryCall(getSendSyncRequestMethodHelper(), fResponseObserver);
    }

    /**
     * Handled exactly like sendSyncRequest, differing only in which implementation method each
     * branch calls and in the descriptor named on unimplemented replies. Whether the work is
     * synchronous is decided by the bound object's interface, not by this method's name.
     */
    public void sendAsyncRequest(RequestDatagram request,
        final io.grpc.stub.StreamObserver<ResponseDatagram> fResponseObserver) {
      // No bound object: UNIMPLEMENTED, naming the "sendAsyncRequest" descriptor.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendAsyncRequestMethodHelper(), fResponseObserver);
        return;
      }
      // The implementation receives the gRPC observer through a pass-through wrapper and must
      // finish the call itself.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<ResponseDatagram> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<ResponseDatagram>() {
              @Override
              public void onNext(ResponseDatagram result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendAsyncRequest(request,impl);
        return;
      }
      // IChatSyncService still returns the ResponseDatagram directly, so this path holds the
      // serving thread until the implementation finishes.
      if(mService instanceof IChatSyncService){
        try{
          ResponseDatagram datagram = ((IChatSyncService) mService).sendAsyncRequest(request);
          fResponseObserver.onNext(datagram);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          // Proto JSON text is parsed by fastjson into the export RequestDatagram; properties are
          // matched by name.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          com.milavan.ecs.sdk.export.ResponseDatagram exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendAsyncRequest(datagram);
          // The export ResponseDatagram's toString must yield protobuf-compatible JSON, or merge
          // throws and the client gets onError.
          String resultStr = exportSta.toString();
          ResponseDatagram.Builder builder = ResponseDatagram.newBuilder();
          JsonFormat.merge(resultStr,builder);
          ResponseDatagram responseDatagram = builder.build();
          fResponseObserver.onNext(responseDatagram);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // The export ChatAsync interface receives a callback and may answer on any thread after this
      // method has returned.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram> callback = new ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.ResponseDatagram result) {
              String resultStr = result.toString();
              ResponseDatagram.Builder builder = ResponseDatagram.newBuilder();
              try {
                // Conversion failure is reported with onError and the return stops the success
                // signals.
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // Converted after the callback exists; exceptions here or from the handoff reach the
          // catch below.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendAsyncRequest(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Final fallback when the object matches none of the four interfaces.
      ServerCalls.asyncUnimplementedUnaryCall(getSendAsyncRequestMethodHelper(), fResponseObserver);
    }

    /**
     * Same dispatch with a ServerAddress request and a Status reply; the export paths use export
     * ServerAddress and export Status.
     */
    public void sendAddress(ServerAddress request,
        final io.grpc.stub.StreamObserver<Status> fResponseObserver) {
      // UNIMPLEMENTED for the "sendAddress" descriptor when nothing is bound.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendAddressMethodHelper(), fResponseObserver);
        return;
      }
      // Pass-through wrapper; completing the call is the implementation's job.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<Status> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<Status>() {
              @Override
              public void onNext(Status result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendAddress(request,impl);
        return;
      }
      // The Status returned by the implementation is sent and the call completed before returning.
      if(mService instanceof IChatSyncService){
        try{
          Status status = ((IChatSyncService) mService).sendAddress(request);
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          // The ServerAddress request travels to the export type as proto JSON text read by
          // fastjson.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.ServerAddress datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.ServerAddress.class);
          com.milavan.ecs.sdk.export.Status exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendAddress(datagram);
          // The export Status must print as JSON the protobuf parser accepts; a null result or
          // other text ends in onError.
          String resultStr = exportSta.toString();
          Status.Builder builder = Status.newBuilder();
          JsonFormat.merge(resultStr,builder);
          Status status = builder.build();
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Callback path: the reply is converted and sent whenever the implementation invokes the
      // callback.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          ResponseCallback<com.milavan.ecs.sdk.export.Status> callback = new ResponseCallback<com.milavan.ecs.sdk.export.Status>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.Status result) {
              String resultStr = result.toString();
              Status.Builder builder = Status.newBuilder();
              try {
                // A ParseException here ends the call with onError instead of a result.
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // Request conversion failures are caught below, so the implementation is never called
          // for them.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.ServerAddress datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.ServerAddress.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendAddress(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // No supported interface: UNIMPLEMENTED naming sendAddress.
      ServerCalls.asyncUnimplementedUnaryCall(getSendAddressMethodHelper(), fResponseObserver);
    }

    /**
     * Same dispatch for an Ack request answered with Status; the export paths use export Ack and
     * export Status.
     */
    public void sendAck(Ack request,
        final io.grpc.stub.StreamObserver<Status> fResponseObserver) {
      // UNIMPLEMENTED for the "sendAck" descriptor when no object is bound.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendAckMethodHelper(), fResponseObserver);
        return;
      }
      // Forwarding wrapper around the gRPC observer; the implementation completes the call.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<Status> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<Status>() {
              @Override
              public void onNext(Status result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendAck(request,impl);
        return;
      }
      // Synchronous path: the returned Status is sent, then the call is completed.
      if(mService instanceof IChatSyncService){
        try{
          Status status = ((IChatSyncService) mService).sendAck(request);
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          // Ack is printed as proto JSON and read by fastjson into the export Ack.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.Ack datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.Ack.class);
          com.milavan.ecs.sdk.export.Status exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendAck(datagram);
          // A null result or toString output that is not protobuf JSON surfaces as onError via the
          // catch.
          String resultStr = exportSta.toString();
          Status.Builder builder = Status.newBuilder();
          JsonFormat.merge(resultStr,builder);
          Status status = builder.build();
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // The callback converts and sends the export Status whenever the implementation answers.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          ResponseCallback<com.milavan.ecs.sdk.export.Status> callback = new ResponseCallback<com.milavan.ecs.sdk.export.Status>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.Status result) {
              String resultStr = result.toString();
              Status.Builder builder = Status.newBuilder();
              try {
                // Failed parse ends the call with onError; the return prevents a later onNext.
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // Converted after the callback is built; conversion or handoff exceptions reach onError
          // below.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.Ack datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.Ack.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendAck(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // No supported interface: UNIMPLEMENTED naming sendAck.
      ServerCalls.asyncUnimplementedUnaryCall(getSendAckMethodHelper(), fResponseObserver);
    }

    /**
     * RequestDatagram in but Status out, unlike sendSyncRequest and sendAsyncRequest; the export
     * paths parse the request into export RequestDatagram and expect an export Status back.
     */
    public void sendRequest(RequestDatagram request,
        final io.grpc.stub.StreamObserver<Status> fResponseObserver) {
      // UNIMPLEMENTED for the "sendRequest" descriptor when nothing is bound.
      if (mService == null) {
        ServerCalls.asyncUnimplementedUnaryCall(getSendRequestMethodHelper(), fResponseObserver);
        return;
      }
      // Pass-through observer; the implementation must call onNext and onCompleted, or onError.
      if( mService instanceof IChatService){
        com.milavan.park.edge.framework.interfaces.StreamObserver<Status> impl =
            new com.milavan.park.edge.framework.interfaces.StreamObserver<Status>() {
              @Override
              public void onNext(Status result) {
                fResponseObserver.onNext(result);
              }

              @Override
              public void onError(Throwable t) {
                fResponseObserver.onError(t);
              }

              @Override
              public void onCompleted() {
                fResponseObserver.onCompleted();
              }
            };
        ((IChatService) mService).sendRequest(request,impl);
        return;
      }
      // Synchronous path; the implementation's Status is sent on this thread.
      if(mService instanceof IChatSyncService){
        try{
          Status status = ((IChatSyncService) mService).sendRequest(request);
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      if(mService instanceof com.milavan.ecs.sdk.export.Chat){
        try {
          // The request reaches the export interface as an export RequestDatagram parsed from
          // proto JSON text.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          com.milavan.ecs.sdk.export.Status exportSta = ((com.milavan.ecs.sdk.export.Chat) mService).sendRequest(datagram);
          // Export Status converted back through its toString text; a null result or non-JSON text
          // becomes onError.
          String resultStr = exportSta.toString();
          Status.Builder builder = Status.newBuilder();
          JsonFormat.merge(resultStr,builder);
          Status status = builder.build();
          fResponseObserver.onNext(status);
          fResponseObserver.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // Callback path; the reply may arrive after this method has returned.
      if(mService instanceof com.milavan.ecs.sdk.export.ChatAsync){
        try {
          ResponseCallback<com.milavan.ecs.sdk.export.Status> callback = new ResponseCallback<com.milavan.ecs.sdk.export.Status>() {
            @Override
            public void onAppResponse(com.milavan.ecs.sdk.export.Status result) {
              String resultStr = result.toString();
              Status.Builder builder = Status.newBuilder();
              try {
                // Conversion failure ends the call with onError and skips the success signals.
                JsonFormat.merge(resultStr,builder);
              } catch (JsonFormat.ParseException e) {
                fResponseObserver.onError(e);
                e.printStackTrace();
                return;
              }
              fResponseObserver.onNext(builder.build());
              fResponseObserver.onCompleted();
            }
            @Override
            public void onAppException(Throwable t) {
              fResponseObserver.onError(t);
            }
            @Override
            public void onSystemException(SystemException c) {
              fResponseObserver.onError(c);
            }
          };
          // Converted after the callback exists; a failure here means the implementation never
          // runs.
          String datagramStr = JsonFormat.printToString(request);
          com.milavan.ecs.sdk.export.RequestDatagram datagram = JSON.parseObject(datagramStr,com.milavan.ecs.sdk.export.RequestDatagram.class);
          ((com.milavan.ecs.sdk.export.ChatAsync) mService).sendRequest(datagram,callback);
        } catch (Exception e) {
          e.printStackTrace();
          fResponseObserver.onError(e);
        }
        return;
      }
      // No supported interface: UNIMPLEMENTED naming sendRequest.
      ServerCalls.asyncUnimplementedUnaryCall(getSendRequestMethodHelper(), fResponseObserver);
    }

    @Override
    public String getServiceClassName(){
      // Returns the instance field, which holds ChatImplBase's binary name with '$' whatever the
      // runtime subclass is.
      return SERVICE_CLASS_NAME;
    }

    @Override
    public String getServiceName(){
      // Returns the instance copy "Chat.Chat", not the outer constant it hides.
      return SERVICE_NAME;
    }
    /**
     * Final so subclasses cannot change the wiring. Each entry pairs a method descriptor with a
     * MethodHandlers holding this instance and the matching METHODID, and asyncUnaryCall turns it
     * into a server handler that calls invoke once per request. A descriptor paired with the wrong
     * id would route calls to the wrong method and could fail with ClassCastException inside
     * invoke.
     */
    @Override
    public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSendEventMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                EventDatagram,
                Status>(
                  this, METHODID_SEND_EVENT)))
          .addMethod(
            getSendSyncRequestMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                RequestDatagram,
                ResponseDatagram>(
                  this, METHODID_SEND_SYNC_REQUEST)))
          .addMethod(
            getSendAsyncRequestMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                RequestDatagram,
                ResponseDatagram>(
                  this, METHODID_SEND_ASYNC_REQUEST)))
          .addMethod(
            getSendAddressMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ServerAddress,
                Status>(
                  this, METHODID_SEND_ADDRESS)))
          .addMethod(
            getSendAckMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                Ack,
                Status>(
                  this, METHODID_SEND_ACK)))
          .addMethod(
            getSendRequestMethodHelper(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                RequestDatagram,
                Status>(
                  this, METHODID_SEND_REQUEST)))
          .build();
    }
  }

  @EdgeService
  public static final class ChatServiceEntry extends ChatImplBase{
  }

  /**
   * Asynchronous client stub: each method opens a new ClientCall on the channel with this stub's
   * call options, sends the single request and returns at once. The outcome arrives on the
   * caller's observer as one onNext and onCompleted, or as onError.
   */
  public static final class ChatStub extends io.grpc.stub.AbstractStub<ChatStub>
      implements IChatStub {
    /**
     * Private, so stubs come only from newStub or from copies made by build().
     */
    private ChatStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChatStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with-method changes options, returning a new stub and leaving
     * this one unchanged.
     */
    @Override
    protected ChatStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ChatStub(channel, callOptions);
    }

    public void sendEvent(EventDatagram request,
        io.grpc.stub.StreamObserver<Status> responseObserver) {
      // The observer's callbacks run on the call's executor, not on the thread that made this
      // call.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendEventMethodHelper(), getCallOptions()), request, responseObserver);
    }

    public void sendSyncRequest(RequestDatagram request,
        io.grpc.stub.StreamObserver<ResponseDatagram> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendSyncRequestMethodHelper(), getCallOptions()), request, responseObserver);
    }

    public void sendAsyncRequest(RequestDatagram request,
        io.grpc.stub.StreamObserver<ResponseDatagram> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendAsyncRequestMethodHelper(), getCallOptions()), request, responseObserver);
    }

    public void sendAddress(ServerAddress request,
        io.grpc.stub.StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendAddressMethodHelper(), getCallOptions()), request, responseObserver);
    }

    public void sendAck(Ack request,
        io.grpc.stub.StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendAckMethodHelper(), getCallOptions()), request, responseObserver);
    }

    public void sendRequest(RequestDatagram request,
        io.grpc.stub.StreamObserver<Status> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendRequestMethodHelper(), getCallOptions()), request, responseObserver);
    }

    @Override
    public String getServiceClassName(){
      // Literal binary name of this nested class; it has to change along with the class if the
      // class is renamed or moved.
      return "com.milavan.ecs.sdk.ChatEdgeService$ChatStub";
    }

    @Override
    public String getServiceName(){
      return SERVICE_NAME;
    }
  }

  /**
   * Blocking client stub: each method waits for the single reply and returns it; a failed call
   * throws StatusRuntimeException instead of returning.
   */
  public static final class ChatBlockingStub extends io.grpc.stub.AbstractStub<ChatBlockingStub>
      implements IChatBlockingStub {
    private ChatBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChatBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copy factory used by AbstractStub when options such as a deadline change.
     */
    @Override
    protected ChatBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ChatBlockingStub(channel, callOptions);
    }

    public Status sendEvent(EventDatagram request) {
      // blockingUnaryCall takes the channel and descriptor separately and creates the call itself,
      // unlike the async and future stubs, which call newCall here.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendEventMethodHelper(), getCallOptions(), request);
    }

    public ResponseDatagram sendSyncRequest(RequestDatagram request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendSyncRequestMethodHelper(), getCallOptions(), request);
    }

    public ResponseDatagram sendAsyncRequest(RequestDatagram request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendAsyncRequestMethodHelper(), getCallOptions(), request);
    }

    public Status sendAddress(ServerAddress request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendAddressMethodHelper(), getCallOptions(), request);
    }

    public Status sendAck(Ack request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendAckMethodHelper(), getCallOptions(), request);
    }

    public Status sendRequest(RequestDatagram request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendRequestMethodHelper(), getCallOptions(), request);
    }

    @Override
    public String getServiceClassName(){
      // Literal binary name of the blocking stub class.
      return "com.milavan.ecs.sdk.ChatEdgeService$ChatBlockingStub";
    }

    @Override
    public String getServiceName(){
      return SERVICE_NAME;
    }
  }

  /**
   * Future client stub: each method starts the call and returns a ListenableFuture that completes
   * with the reply or fails with the call's status exception.
   */
  public static final class ChatFutureStub extends io.grpc.stub.AbstractStub<ChatFutureStub>
      implements IChatFutureStub {
    private ChatFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ChatFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ChatFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Copy factory used by AbstractStub's with-methods.
      return new ChatFutureStub(channel, callOptions);
    }

    public ListenableFuture<Status> sendEvent(
        EventDatagram request) {
      // Cancelling the returned future cancels the underlying call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendEventMethodHelper(), getCallOptions()), request);
    }

    public ListenableFuture<ResponseDatagram> sendSyncRequest(
        RequestDatagram request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendSyncRequestMethodHelper(), getCallOptions()), request);
    }

    public ListenableFuture<ResponseDatagram> sendAsyncRequest(
        RequestDatagram request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendAsyncRequestMethodHelper(), getCallOptions()), request);
    }

    public ListenableFuture<Status> sendAddress(
        ServerAddress request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendAddressMethodHelper(), getCallOptions()), request);
    }

    public ListenableFuture<Status> sendAck(
        Ack request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendAckMethodHelper(), getCallOptions()), request);
    }

    public ListenableFuture<Status> sendRequest(
        RequestDatagram request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendRequestMethodHelper(), getCallOptions()), request);
    }

    @Override
    public String getServiceClassName(){
      // Literal binary name of the future stub class.
      return "com.milavan.ecs.sdk.ChatEdgeService$ChatFutureStub";
    }

    @Override
    public String getServiceName(){
      return SERVICE_NAME;
    }
  }

  /**
   * Ids that bindService hands to MethodHandlers and that invoke switches on. They need only be
   * distinct and match the cases; for example, 3 selects sendAddress with a ServerAddress cast.
   */
  private static final int METHODID_SEND_EVENT = 0;
  private static final int METHODID_SEND_SYNC_REQUEST = 1;
  private static final int METHODID_SEND_ASYNC_REQUEST = 2;
  private static final int METHODID_SEND_ADDRESS = 3;
  private static final int METHODID_SEND_ACK = 4;
  private static final int METHODID_SEND_REQUEST = 5;

  /**
   * One handler class for all method kinds: it implements the unary and all three streaming
   * handler interfaces, but since every method here is unary, asyncUnaryCall only ever reaches the
   * request-taking invoke.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Server object whose RPC methods receive the calls; one bindService call gives the same
     * instance to all six handlers.
     */
    private final ChatImplBase serviceImpl;
    /**
     * One of the METHODID constants, fixed at construction.
     */
    private final int methodId;

    MethodHandlers(ChatImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SEND_EVENT:
          serviceImpl.sendEvent((EventDatagram) request,
              (io.grpc.stub.StreamObserver<Status>) responseObserver);
          break;
        case METHODID_SEND_SYNC_REQUEST:
          serviceImpl.sendSyncRequest((RequestDatagram) request,
              (io.grpc.stub.StreamObserver<ResponseDatagram>) responseObserver);
          break;
        case METHODID_SEND_ASYNC_REQUEST:
          serviceImpl.sendAsyncRequest((RequestDatagram) request,
              (io.grpc.stub.StreamObserver<ResponseDatagram>) responseObserver);
          break;
        case METHODID_SEND_ADDRESS:
          serviceImpl.sendAddress((ServerAddress) request,
              (io.grpc.stub.StreamObserver<Status>) responseObserver);
          break;
        case METHODID_SEND_ACK:
          serviceImpl.sendAck((Ack) request,
              (io.grpc.stub.StreamObserver<Status>) responseObserver);
          break;
        case METHODID_SEND_REQUEST:
          serviceImpl.sendRequest((RequestDatagram) request,
              (io.grpc.stub.StreamObserver<Status>) responseObserver);
          break;
        default:
          // Reached only for an id outside the six constants, which bindService never passes.
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies protobuf descriptors to gRPC reflection: the file descriptor comes from CommonProto,
   * and the service is looked up in it by its short name "Chat", the part of "Chat.Chat" after the
   * proto package.
   */
  private static abstract class ChatBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    ChatBaseDescriptorSupplier() {}

    @Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return CommonProto.getDescriptor();
    }

    @Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when the file declares no service of that name, and the
      // method lookup below would then throw NullPointerException.
      return getFileDescriptor().findServiceByName("Chat");
    }
  }

  /**
   * File-level supplier attached to the service descriptor; it adds nothing to the base.
   */
  private static final class ChatFileDescriptorSupplier
      extends ChatBaseDescriptorSupplier {
    ChatFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier keyed by the name string passed in each descriptor helper.
   */
  private static final class ChatMethodDescriptorSupplier
      extends ChatBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    ChatMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the method within the "Chat" service each time it is asked; returns null if
      // methodName is not defined there, so the names in the helpers must match the proto exactly.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }
}
