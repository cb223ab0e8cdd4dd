/*
 * Manages a connection to a service in another package, described by a context, a package name and
 * an intent. Its work is posted to a `Handler` that it gets from `hostHandler`, created from the
 * package name. Queued work is wrapped in `zzbf`, and `zze` posts a `zzbd` for this manager.
 * Registered `zzbb` callbacks are kept in a copy-on-write list and each is called by
 * `notifyCallbacks`. The binder, the bound flag, the listener and the pending-task list hold
 * shared state for the `zzbi` connection created with this manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IInterface;

import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.gms.internal.playcore_hsdp.zzj;
import com.google.android.play.core.hsdp.service.zzba;
import com.google.android.play.core.hsdp.service.zzbb;
import com.google.android.play.core.hsdp.service.zzbc;
import com.google.android.play.core.hsdp.service.zzbd;
import com.google.android.play.core.hsdp.service.zzbf;
import com.google.android.play.core.hsdp.service.zzbg;
import com.google.android.play.core.hsdp.service.zzbh;
import com.google.android.play.core.hsdp.service.zzbi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceConnectionManager implements zzbc
{
    public final Context context;
    public final String packageName;
    public final Intent intent;
    public final zzba handlerSupplier;
    public final zzg hostHandler;
    public final zzbi connection;
    public final ArrayList pendingTasks;
    public boolean isBound;
    public ManagedConnection listener;
    /**
     * Iteration reads a snapshot, so callbacks added while `notifyCallbacks` runs do not cause a
     * `ConcurrentModificationException`. They are called from the next run onward.
     */
    public final CopyOnWriteArrayList callbacks;
    /**
     * This is null until assigned, and `zzb` returns it as it stands.
     */
    public IInterface binder;
    
    public ServiceConnectionManager(final Context context, final String packageName, final Intent intent, final zzba handlerSupplier) {
        this.pendingTasks = new ArrayList();
        this.callbacks = new CopyOnWriteArrayList();
        this.context = context;
        this.packageName = packageName;
        this.intent = intent;
        this.handlerSupplier = handlerSupplier;
        this.hostHandler = zzj.zza(new zzbh(packageName));
        this.connection = new zzbi(this);
    }
    
    /**
     * Each registered callback gets `zzr()` once, in the order it was added.
     */
    public final void notifyCallbacks() {
        final Iterator iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            ((zzbb)iterator.next()).zzr();
        }
    }
    
    /**
     * Every runnable is wrapped in `zzbg` before being posted, so both `zzd` and `zze` go through
     * this wrapper.
     */
    public final void postOnHandler(final Runnable runnable) {
        this.zza().post(new zzbg(runnable));
    }
    
    @Override
    public final Handler zza() {
        return (Handler)this.hostHandler.zza();
    }
    
    @Override
    public final IInterface zzb() {
        return this.binder;
    }
    
    @Override
    public final void zzc(final zzbb zzbb) {
        this.callbacks.add(zzbb);
    }
    
    /**
     * The runnable is first wrapped with this manager in `zzbf`, then posted like any other.
     */
    @Override
    public final void zzd(final Runnable runnable) {
        this.postOnHandler(new zzbf(this, runnable));
    }
    
    @Override
    public final void zze() {
        this.postOnHandler(new zzbd(this));
    }
}
