/*
 * Maps animation time to a damped cosine that overshoots and settles at 1. Oscillations set the
 * phase and damping sets the base of the decay. Each setter recomputes decay from both values, so
 * either can be changed alone.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.view.animation.Interpolator;

public class ElasticInterpolator
  implements Interpolator
{
  float decay;
  float damping = 0.5F;
  float phase;
  int oscillations = 1;
  
  public ElasticInterpolator()
  {
    this(1, 0.5F);
  }
  
  public ElasticInterpolator(int oscillations, float damping)
  {
    setOscillations(oscillations);
    setDamping(damping);
  }
  
  public float getInterpolation(float time)
  {
    if (time <= 0.0F) {
      return 0.0F;
    }
    if (time >= 1.0F) {
      return 1.0F;
    }
    // With one oscillation and damping 0.5, phase is about 4.712 and decay about 0.354; at time
    // 0.5 this gives 1 - 0.595 * (-0.707), about 1.42.
    return (float)(1.0D - Math.pow(this.decay, time) * Math.cos(this.phase * time));
  }
  
  public void setDamping(float damping)
  {
    this.damping = Math.max(0.0F, Math.min(1.0F, damping));
    this.decay = ((float)Math.pow(this.damping, this.phase / 3.141592653589793D));
  }
  
  public void setOscillations(int oscillations)
  {
    this.oscillations = Math.max(1, oscillations);
    this.phase = ((float)(2.0D * 3.141592653589793D * (this.oscillations - 1) + 4.71238898038469D));
    this.decay = ((float)Math.pow(this.damping, this.phase / 3.141592653589793D));
  }
}
