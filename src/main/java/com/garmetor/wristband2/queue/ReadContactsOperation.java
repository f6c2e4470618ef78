/*
 * Reads every contact block through an inner all-blocks read that gets this operation's own
 * session. It then decodes each block and emits one flat list. Disposal, errors and completion of
 * the inner read pass straight to this operation's emitter.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.core.command.ReadCommands;
import com.garmetor.wristband2.transport.TransportLayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the contact blocks and emits the contacts they hold (WristbandContacts.decode).
 */
class ReadContactsOperation extends QueueOperation<List<WristbandContacts>> {

    ReadContactsOperation(TransportLayer wristband) {
        super(wristband);
    }

    @Override
    protected void run(final ObservableEmitter<List<WristbandContacts>> observer, OperationSession session) {
        // The inner read is given this operation's session, so its request write follows this
        // session's cancellation.
        final ReadDataBlocksOperation blocks = new ReadAllDataBlocksOperation(wristband, ReadCommands.CONTACTS);
        blocks.toObservable(session).subscribe(new Observer<List<byte[]>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposing this operation's emitter also disposes the inner subscription.
                observer.setDisposable(d);
            }

            @Override
            public void onNext(List<byte[]> data) {
                // Contacts keep block order; an empty block list gives an empty contact list,
                // which is still emitted.
                List<WristbandContacts> contacts = new ArrayList<>();
                for (byte[] block : data) {
                    contacts.addAll(WristbandContacts.decode(block));
                }
                observer.onNext(contacts);
            }

            @Override
            public void onError(Throwable e) {
                // tryOnError does not throw when the emitter is already disposed.
                observer.tryOnError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
