/*
 * Loads an animation resource, attaches the given listener, and starts the animation on the view.
 */
package myy.photocutpaste.imageutil;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class AnimationHelper
{
    public static void animateView(Context context, View view, int animId, Animation.AnimationListener listener)
    {
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animation.setAnimationListener(listener);

        view.startAnimation(animation);
    }

}
