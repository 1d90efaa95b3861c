package com.belsavel.rcp;

import java.awt.Dialog;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.lookup.ServiceProvider;

/**
 * The dialog displayer the tests answer in place of the user: an input line gets {@link #input}
 * and {@link #answer}; every descriptor shown is queued in {@link #shown}.
 */
@ServiceProvider(service = DialogDisplayer.class)
public final class TestDialogs extends DialogDisplayer {

    public static final BlockingQueue<NotifyDescriptor> shown = new LinkedBlockingQueue<>();
    public static volatile String input = "";
    public static volatile Object answer = NotifyDescriptor.OK_OPTION;

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        if (descriptor instanceof NotifyDescriptor.InputLine line) {
            line.setInputText(input);
            return answer;
        }
        shown.add(descriptor);
        return NotifyDescriptor.OK_OPTION;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }

    /** The next message shown, waiting for a background job to show it. */
    public static String nextMessage() throws InterruptedException {
        NotifyDescriptor d = shown.poll(15, TimeUnit.SECONDS);
        return d == null ? null : String.valueOf(d.getMessage());
    }
}
