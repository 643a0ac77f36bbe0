/*
 * Keeps one shared value of type T and pushes it to registered listeners. The first addListener
 * reads the starting value through readInitialState and then calls onListenerAdded. Removing the
 * last listener calls onLastListenerRemoved, so subclasses track only while someone listens.
 * Subclasses report changes through setState, which notifies listeners on the executor. Every
 * change to the listener set or to state happens while holding lock.
 */
package app.constraint;

import D.j_2;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {
   private static final String TAG = j_2.f("ConstraintTracker");
   /**
    * LinkedHashSet ignores duplicates, so adding a listener that is already present gives it no
    * second initial callback.
    */
   private final Set<H.a_2<T>> listeners;
   protected final Context appContext;
   private final Object lock;
   T state;
   protected final N.a_2 taskExecutor;

   ConstraintTracker(Context context, N.a_2 taskExecutor) {
      this.lock = new Object();
      this.listeners = new LinkedHashSet<>();
      this.appContext = context.getApplicationContext();
      this.taskExecutor = taskExecutor;
   }

   public void addListener(H.a_2<T> listener) {
      synchronized (this.lock) {
         if (this.listeners.add(listener)) {
            // The first listener reads the initial state and starts tracking.
            if (this.listeners.size() == 1) {
               this.state = this.readInitialState();
               j_2.c().a(TAG, String.format("%s: initial state = %s", this.getClass().getSimpleName(), this.state));
               this.onListenerAdded();
            }
            // Each newly added listener gets the current state at once, on the calling thread and
            // while lock is held.
            listener.a(this.state);
         }
      }
   }

   public abstract T readInitialState();

   public void removeListener(H.a_2<T> listener) {
      synchronized (this.lock) {
         if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            this.onLastListenerRemoved();
         }
      }
   }

   public void setState(T newState) {
      synchronized (this.lock) {
         T current = this.state;
         // Equal or identical values are dropped, so listeners hear only real changes; null
         // followed by null also counts as unchanged.
         if (current == newState || current != null && current.equals(newState)) {
            return;
         }

         this.state = newState;
         // Copied so that listeners added or removed after this point do not change who is called
         // in this round.
         List<H.a_2<T>> listenersCopy = new ArrayList<>(this.listeners);
         this.taskExecutor.a().execute(new Runnable() {
            @Override
            public void run() {
               for (H.a_2<T> listener : listenersCopy) {
                  // Reads the field when the task runs, not the value passed in, so if setState is
                  // called again first, both tasks may deliver the later value.
                  listener.a(ConstraintTracker.this.state);
               }
            }
         });
      }
   }

   public abstract void onListenerAdded();

   public abstract void onLastListenerRemoved();
}
