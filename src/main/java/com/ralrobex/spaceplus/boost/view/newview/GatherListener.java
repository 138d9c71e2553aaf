/*
 * Callback IconGatherView invokes once finish() finds every image ball gone.
 */
package com.ralrobex.spaceplus.boost.view.newview;

interface GatherListener {

  void onGatherFinished();

}
