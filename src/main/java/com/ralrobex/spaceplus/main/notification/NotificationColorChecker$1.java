/*
 * Visitor that saves, into the checker's defaultTextColor, the current text color of a TextView
 * whose text equals dummyTitle. A later match overwrites an earlier one, and views that are not
 * TextViews are skipped.
 */
package com.ralrobex.spaceplus.main.notification;

import android.view.View;
import android.widget.TextView;

class NotificationColorChecker$1 implements ViewVisitor
{
  final NotificationColorChecker checker;

  NotificationColorChecker$1(NotificationColorChecker checker)
  {
    this.checker = checker;
  }
  
  @Override
  public void onVisit(View view)
  {
    if ((view instanceof TextView))
    {
      TextView textView = (TextView)view;
      if (this.checker.dummyTitle.equals(textView.getText().toString())) {
        this.checker.defaultTextColor = textView.getCurrentTextColor();
      }
    }
  }
}
