/*
 * Waits on its CompletionWaiter's latch for at most the timeout, then runs onComplete whether the
 * count reached zero or time ran out. An interrupt skips onComplete.
 */
package com.ralrobex.spaceplus.main.view;

class WaiterThread extends Thread {
    final CompletionWaiter owner;

    WaiterThread(CompletionWaiter waiter) {
        this.owner = waiter;
    }

    public void run() {
        super.run();
        if (this.owner.latch != null) {
            try {
                this.owner.latch.await((long) this.owner.timeoutValue, this.owner.timeUnit);
                this.owner.onComplete.run();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
