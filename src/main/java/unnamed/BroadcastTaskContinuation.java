package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

/**
 * Runs after the preceding Task and passes the context, intent, flag and that task to
 * FcmBroadcastProcessor.a, returning its result unchanged.
 */
public final class BroadcastTaskContinuation implements Continuation {
  
  // Context handed to the broadcast processor
  public final Context context;
  
  // The Intent to be processed in the later stage
  public final Parcelable intent;
  
  // Flag forwarded to the broadcast processor
  public final boolean flag;
  
  // Constructor to initialize all required parameters
  public BroadcastTaskContinuation(Context context, Parcelable intent, boolean flag) {
    this.context = context;
    // Stored as a Parcelable but cast to Intent in then(), so any other Parcelable fails there
    // with ClassCastException.
    this.intent = intent;
    this.flag = flag;
  }

  // The core method that gets called when this Task chain reaches this step
  @Override
  public Object then(Task task) {
    // Call into the main broadcast processing logic
    return FcmBroadcastProcessor.a(
        this.context,                    // Original app context
        (Intent) this.intent,            // Cast Parcelable back into an Intent
        this.flag,                       // Forward flag into logic
        task                             // Pass in the previous Task for result chaining
    );
  }
}
