/*
 * Copies the dialog checkbox state into the owning RemainFileDialog's checked flag, which the
 * positive button later reads to set direct clean.
 */
package com.ralrobex.spaceplus.junk;

import android.widget.CompoundButton;

class CheckedListener implements CompoundButton.OnCheckedChangeListener  {
      final RemainFileDialog outer;

       CheckedListener(RemainFileDialog outer) {
            this.outer=outer;
        }

     @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         outer.checked = isChecked;
      }
  }
