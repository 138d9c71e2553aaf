/*
 * One square of the explosion: advance() recomputes its position from the shared progress. It
 * moves down one owner height per unit of delay+progress, and sideways by its velocity and
 * direction.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

class Particle {
    int color;
    int direction;
    float startX;
    float startY;
    float alpha;
    float velocity;
    float x;
    float y;
    float delay;
    float progress;
    final ExplodView owner;

    Particle(ExplodView owner) {
        this.owner = owner;
    }

    public void advance(float progress){
        this.progress = progress;
        y = startY+owner.height*(delay+progress);
        alpha = progress;
        if (delay+progress>0){
            x = startX+(delay + progress)*velocity*direction*owner.duration;
        } else {
            x = startX;
        }
    }

    public boolean isActive(){
        return progress+delay>0;
    }
}
