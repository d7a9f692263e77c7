/*
 * Checks IndexedConsumer and DispatchTask against a java.lang.reflect.Proxy that records each call
 * as the method name followed by its arguments. One test shows which ListenerTarget method each
 * selector reaches. The other covers DispatchTask's type-indexed dispatch, the fallback of its
 * key-first constructor, accept writing an EventPair, build composing steps from a Registry, and
 * deliver wrapping a callback with a timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class IndexedConsumerTest {
  @Test
  public void selectorPicksFlagMethod() {
    Key key = new Key();
    List<String> calls = new ArrayList<>();
    Object target = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ListenerTarget.class},
        (proxy, method, args) -> calls.add(method.getName() + (args[0] == key) + args[1]));
    // Selectors 0, 1 and 2 reach notifyFlag, updateFlag and applyFlag, and 7 reaches reportFlag;
    // every call passes the key and the flag true.
    for (int selector : new int[] {0, 1, 2, 7}) {
      new IndexedConsumer(key, true, selector).accept(target);
    }
    assertEquals(List.of("notifyFlagtruetrue", "updateFlagtruetrue", "applyFlagtruetrue", "reportFlagtruetrue"), calls);
  }

  /** DispatchTask's dispatch, accept, build and deliver. */
  @Test
  public void dispatchTaskShapes() {
    Key key = new Key();
    List<Object> calls = new ArrayList<>();
    Object[][] last = new Object[1][];
    Object target = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ListenerTarget.class, EventWriter.class},
        (proxy, method, args) -> calls.add(method.getName() + Arrays.asList(last[0] = args)));
    Object[] payloads = {new TransferResult(), new ProgressUpdate(), new CompletionEvent(), new ErrorEvent(),
        new CancelEvent(), new StartEvent(), new Exception(), new ValueEvent(1)};
    List<Object> expected = new ArrayList<>();
    String[] methods = {"onTransferResult", "onProgressUpdate", "onCompletion", "onError", "onCancel", "onStart", "onException", "onValue"};
    // Types 2 to 9 each reach a different method with the key and the payload at index type - 2;
    // for example, type 4 sends a CompletionEvent to onCompletion.
    for (int type = 2; type <= 9; type++) {
      new DispatchTask(type, key, payloads[type - 2]).dispatch(target);
      expected.add(methods[type - 2] + List.of(key, payloads[type - 2]));
    }
    // This constructor dispatches to onDefault with the key and the string; 5L is not passed on.
    new DispatchTask(key, "other", 5L).dispatch(target);
    expected.add("onDefault" + List.of(key, "other"));
    Config config = new Config();
    Data data = new Data();
    new DispatchTask(0, new EventPair("first", config), data).accept(target);
    expected.add("write" + List.of("first", config, data));
    assertEquals(expected, calls);

    Format known = new Format();
    Format unknown = new Format();
    Step step = new SimpleStep(known);
    Adapter adapter = new Adapter(new Registry(Map.of(known, step)));
    // A format found in the registry builds a ComposedStep whose first is the registered step and
    // whose next is null, while an unknown format builds a single SimpleStep around itself.
    ComposedStep composed = (ComposedStep) new DispatchTask(0, adapter, known).build()[0];
    assertSame(step, composed.first);
    assertNull(composed.next);
    Step[] simple = new DispatchTask(0, adapter, unknown).build();
    assertEquals(1, simple.length);
    assertSame(unknown, ((SimpleStep) simple[0]).format);

    Route route = new Route();
    Notifier callback = new Notifier() {};
    // deliver passes the route and a Wrapped that holds the callback and the RouteConfig's timeout
    // of 500.
    new DispatchTask(0, new RouteConfig(500), route).deliver(target, callback);
    assertSame(route, last[0][0]);
    assertSame(callback, ((Wrapped) last[0][1]).callback);
    assertEquals(500, ((Wrapped) last[0][1]).timeout);
  }
}
