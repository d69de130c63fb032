/*
 * Runs a spin-the-wheel screen where a typed code goes to the server and the reply decides where
 * the wheel stops. A firm touch on the wheel arms it, a drag right and down turns it by hand, and
 * a fling then calls playGame. On success, startSpinning, stopSpinning and onGameEnd follow
 * through a Handler delay and animation callbacks, while the pin wobble runs alongside through
 * startPin, stopPin, stopPinSlow and stopPinVerySlow. The fields canStartRotating and
 * scrolledRightAndDown carry gesture state between callbacks, and message carries the reply text
 * to the closing dialog. setImageGesture or reset restores the idle screen after each round or
 * error.
 */
package com.quavebex.dominos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.PagesResponse;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.basic.BaseResponse;
import com.quavebex.dominos.retrofit.objects.game.GameRequest;
import com.quavebex.dominos.retrofit.objects.game.GameResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import retrofit2.Call;

public class GameActivity extends DominosActivity {
    private static final String TAG = "TrackerActivity";
    private static final int DEFAULT_ROTATION_TIME = 800;
    /**
     * Set by onDown when a touch with pressure of at least 0.2 lands while a code is entered, and
     * cleared by a lighter touch or by setImageGesture; it gates both turning by hand and playing.
     */
    private boolean canStartRotating = false;
    /**
     * True once a drag in the current gesture has moved right of and below its start point; every
     * fling reads it and then clears it.
     */
    private boolean scrolledRightAndDown = false;
    /**
     * The PinStop field holds whichever stage of the slowing pin wobble ran last, since stopPin,
     * stopPinSlow and stopPinVerySlow each replace it.
     */
    private ObjectAnimator imageViewObjectAnimatorStart, imageViewObjectAnimatorStop, imageViewObjectAnimatorPinStart, imageViewObjectAnimatorPinStop, imageHandObjectAnimator;
    @BindView(R.id.imageRotating)
    ImageView imageRotating;
    @BindView(R.id.imagePin)
    ImageView imagePin;
    @BindView(R.id.imageHand)
    ImageView imageHand;
    @BindView(R.id.codeInputEditText)
    TextInputEditText codeInputEditText;
    @BindView(R.id.findCodeTextView)
    TextView findCodeTextView;
    @BindView(R.id.termsTextView)
    TextView termsTextView;

    /**
     * Replaced by setImageGesture, so the wheel's touch listener always feeds the newest instance.
     */
    private GestureDetector swipeGestureDetector;
    /**
     * The hand's resting y after layout; the hint bounce starts from here and moves downward.
     */
    private float handHeight;
    private Unregistrar unregistrar;
    /**
     * Reply text from the last game response, kept until onGameEnd shows it when the wheel stops.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        setUpBottomNavigation(R.id.relativeLayoutNavGame);
        getPages();
        showBasketContents();
        enableBackButton();
        AnalyticsUtilities.sendToGoogleAnalytics("Reciept Game", this);
        swipeGestureDetector = new GestureDetector(this, new SwipeGestureDetector());
        setImageGesture();
        // Losing focus with a non-blank code shows the hand hint; the bounce animator is built
        // only once and then left running, so later focus changes only toggle visibility.
        codeInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (codeInputEditText.getText().toString().trim().length() > 0) {
                        imageHand.setVisibility(View.VISIBLE);
                        if (imageHandObjectAnimator == null) {
                            startHandAnimation();
                        }
                    } else {
                        imageHand.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Closing the keyboard clears focus, which fires the focus listener above and so can bring
        // back the hand; opening it hides the hand.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (!isOpen) {
                            codeInputEditText.clearFocus();
                        } else {
                            imageHand.setVisibility(View.INVISIBLE);
                        }
                    }
                });
        // Posting defers the read until the view has been laid out, since getY() before layout
        // does not reflect its placed position.
        imageHand.post(new Runnable() {
            @Override
            public void run() {
                handHeight = imageHand.getY();
            }
        });

        findCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("BG".equals("RO")){
                    showMessageDialog(R.string.game_find_code_message);
                }else{
                    startActivity(Henson.with(GameActivity.this).gotoPhotosGameSliderActivity().build());
                }
            }
        });
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {
        // Only the GAME code, the one playGame's callback is tagged with, leads back into
        // playGame; other codes are ignored here.
        if (ActionCode.GAME == actionCode) {
            playGame();
        }
    }

    @Override
    public View getAView() {
        return imageRotating;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in onCreate, and stops the endless hand
        // animation, so neither outlives the activity.
        unregistrar.unregister();
        if (imageHandObjectAnimator != null)
            imageHandObjectAnimator.cancel();
    }

    private void startHandAnimation() {
        // Moves the hand from handHeight down by the height dimension over 2000 ms, forever; each
        // repeat restarts from the top and slows near the bottom.
        imageHandObjectAnimator =
                ObjectAnimator.ofFloat(imageHand, "y",
                        new float[]{handHeight, handHeight + getResources().getDimension(R.dimen.height)}
                );
        imageHandObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        imageHandObjectAnimator.setInterpolator(new DecelerateInterpolator());
        imageHandObjectAnimator.setDuration(2000);
        imageHandObjectAnimator.start();
    }

    private void setImageGesture() {
        // Returns the screen to idle: input enabled, and the wheel unarmed until the next firm
        // touch.
        codeInputEditText.setEnabled(true);
        canStartRotating = false;
        swipeGestureDetector = new GestureDetector(this, new SwipeGestureDetector());
        // Returning true consumes every event, so the detector receives the whole sequence from
        // down through scroll to fling.
        imageRotating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                swipeGestureDetector.onTouchEvent(me);
                return true;
            }
        });
    }

    private void startSpinning() {
        // While the wheel spins, touches on it and edits to the code are blocked; setImageGesture
        // undoes both.
        imageHand.setVisibility(View.INVISIBLE);
        imageRotating.setOnTouchListener(null);
        codeInputEditText.setEnabled(false);
        imagePin.setRotation(0f);
        // One full turn per 800 ms, which is 450 degrees a second, linear and endless until
        // stopSpinning cancels it.
        imageViewObjectAnimatorStart =
                ObjectAnimator.ofFloat(imageRotating, "rotation",
                        new float[]{0f, 360f}
                );
        imageViewObjectAnimatorStart.setRepeatCount(ValueAnimator.INFINITE);
        imageViewObjectAnimatorStart.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimatorStart.setDuration(DEFAULT_ROTATION_TIME);
        // The pin wobble starts on the same frame as the wheel.
        imageViewObjectAnimatorStart.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                startPin();
            }
        });
        imageViewObjectAnimatorStart.start();
    }

    private void stopSpinning(int sector) {
        // Ends at three full turns plus 24 degrees per sector. Sector 0 stops at 1080 degrees,
        // which looks like 0, and sector 1 stops at 1104, which is 24 degrees further on.
        imageViewObjectAnimatorStop =
                ObjectAnimator.ofFloat(imageRotating, "rotation",
                        new float[]{0f, 360 * 3 + sector * 24f}
                );
        imageViewObjectAnimatorStop.setInterpolator(new DecelerateInterpolator());
        imageViewObjectAnimatorStop.setDuration(4500);
        // The pin starts slowing 500 ms into the stop. Its stages take 14 × 200 + 3 × 250 + 400 =
        // 3950 ms, so it settles at 4450 ms, just before the wheel's 4500 ms end, which then calls
        // onGameEnd.
        imageViewObjectAnimatorStop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        stopPin();
                    }
                }, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onGameEnd();
            }
        });
        imageViewObjectAnimatorStop.start();
        // The endless spin is cancelled after the stop animator has started; its listener only
        // handles the start, so cancelling triggers nothing further here.
        imageViewObjectAnimatorStart.cancel();
    }

    private void startPin() {
        // Swings the pin from 0 to -15 degrees every 150 ms, snapping back on each repeat, until
        // stopPin cancels it.
        imageViewObjectAnimatorPinStart =
                ObjectAnimator.ofFloat(imagePin, "rotation",
                        new float[]{0f, -15}
                );
        imageViewObjectAnimatorPinStart.setRepeatCount(ValueAnimator.INFINITE);
        imageViewObjectAnimatorPinStart.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimatorPinStart.setDuration(150);
        imageViewObjectAnimatorPinStart.start();
    }

    private void stopPin() {
        imageViewObjectAnimatorPinStop =
                ObjectAnimator.ofFloat(imagePin, "rotation",
                        new float[]{0f, -15}
                );
        // A repeat count of 13 gives 14 swings of 200 ms, 2800 ms in all, before stopPinSlow takes
        // over.
        imageViewObjectAnimatorPinStop.setRepeatCount(13);
        imageViewObjectAnimatorPinStop.setInterpolator(new DecelerateInterpolator());
        imageViewObjectAnimatorPinStop.setDuration(200);
        imageViewObjectAnimatorPinStop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopPinSlow();
            }
        });
        imageViewObjectAnimatorPinStop.start();
        imageViewObjectAnimatorPinStart.cancel();
    }

    private void stopPinSlow() {
        imageViewObjectAnimatorPinStop =
                ObjectAnimator.ofFloat(imagePin, "rotation",
                        new float[]{0f, -15}
                );
        // Three swings of 250 ms, 750 ms in all, before the single 400 ms swing in
        // stopPinVerySlow.
        imageViewObjectAnimatorPinStop.setRepeatCount(2);
        imageViewObjectAnimatorPinStop.setInterpolator(new DecelerateInterpolator());
        imageViewObjectAnimatorPinStop.setDuration(250);
        imageViewObjectAnimatorPinStop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopPinVerySlow();
            }
        });
        imageViewObjectAnimatorPinStop.start();
    }

    private void stopPinVerySlow() {
        imageViewObjectAnimatorPinStop =
                ObjectAnimator.ofFloat(imagePin, "rotation",
                        new float[]{0f, -15}
                );
        // With no repeat and no listener, this last swing ends the chain and leaves the pin at its
        // end value of -15 degrees.
        imageViewObjectAnimatorPinStop.setInterpolator(new DecelerateInterpolator());
        imageViewObjectAnimatorPinStop.setDuration(400);
        imageViewObjectAnimatorPinStop.start();
    }

    /**
     * The dialog can only be closed with OK. Gestures come back, but the wheel keeps its final
     * angle. A screen the user has left shows nothing.
     */
    private void onGameEnd() {
        if (isFinishing())
            return;
        (new DominosAlertDialog.Builder(this))
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
        setImageGesture();
        imageHand.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a failed request: restores gestures, turns the wheel back from any angle nudged
     * by hand, and shows the hint again.
     */
    private void reset() {
        setImageGesture();
        imageRotating.setRotation(0f);
        imageHand.setVisibility(View.VISIBLE);
    }

    private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A blank code always brings a prompt. With a code, an armed wheel dragged right and
            // down plays, an unarmed wheel dragged that way asks for a stronger swipe, and a fling
            // without that drag does nothing.
            if (codeInputEditText.getText().toString().trim().length() > 0) {
                if (canStartRotating) {
                    if (scrolledRightAndDown) {
                        playGame();
                    }
                } else {
                    if (scrolledRightAndDown) {
                        showMessageDialog(getString(R.string.game_try_harder));
                    }
                }
            } else {
                showMessageDialog(getString(R.string.game_enter_code_first));
            }
            scrolledRightAndDown = false;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A pressure of at least 0.2 arms the wheel only when a code is present, and a lighter
            // touch always disarms it; a firm touch with no code leaves the flag as it was.
            if (e.getPressure() >= 0.2) {
                if (codeInputEditText.getText().toString().trim().length() > 0) {
                    canStartRotating = true;
                }
            } else {
                canStartRotating = false;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                // Compares the current point with the gesture's first point, not with the previous
                // step, so any drag that is right of and below its start counts. Each such scroll
                // event also turns an armed wheel by 5 degrees.
                if (e1.getX() < e2.getX() && e1.getY() < e2.getY()) {
                    scrolledRightAndDown = true;
                    if (canStartRotating) {
                        imageRotating.setRotation(imageRotating.getRotation() + 5);
                    }
                }
            }
            return true;
        }
    }

    public void handleResponse(GameResponse response) {
        // A win stops on sector 0 and a loss on sector 1. message is set after the stop starts but
        // still in time, since onGameEnd reads it only when the 4500 ms animation ends.
        if (response.getData().isWin()) {
            stopSpinning(0);
            AnalyticsUtilities.sendToGoogleAnalytics("Game Spin", "Game Win", "Game Win", GameActivity.this);
        } else {
            stopSpinning(1);
            AnalyticsUtilities.sendToGoogleAnalytics("Game Spin", "Game Lose", "Game Lose", GameActivity.this);
        }
        message = response.getData().getMessage();
    }

    private void playGame() {
        // The progress window stays until the answer, so a second fling sends no second request.
        showProgressDialog();
        DominosRestClient.with(this).playGame(new GameRequest(codeInputEditText.getText().toString().trim())).enqueue(new DominosCallback<GameResponse, GameActivity>(GameActivity.this, ActionCode.GAME) {
            @Override
            public void handleSuccessResponse(final GameResponse response) {
                // The wheel spins for 500 ms before the reply fixes where it stops, so even a fast
                // reply shows some spin.
                startSpinning();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }, 500);
            }

            @Override
            public void handleErrorInBaseResponse(BaseResponse baseResponse, ActionCode action) {
                // The wheel never started on this path, so only the idle state needs restoring.
                super.handleErrorInBaseResponse(baseResponse, action);
                reset();
            }

            @Override
            public void onFailure(Call<GameResponse> call, Throwable t) {
                super.onFailure(call, t);
                reset();
            }
        });
    }

    private void getPages() {
        // Saves the about and link pages into the DominosData singleton; the terms link gets its
        // click handler only after this call succeeds.
        DominosRestClient.with(this).getPages().enqueue(new DominosCallback<PagesResponse, DominosActivity>(this, ActionCode.GET_PAGES) {
            @Override
            public void handleSuccessResponse(final PagesResponse response) {
                DominosData.getInstance().setAboutPages(response.getPages());
                DominosData.getInstance().setLinksPages(response.getLinks());
                termsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last entry in the pages list is used as the terms, and its title and
                        // content are passed to WebViewActivity.
                        PagesResponse.Page page = response.getPages().get(response.getPages().size() - 1);
                        Intent intent = Henson.with(GameActivity.this).gotoWebViewActivity().title(page.getTitle()).content(page.getContent()).build();
                        startActivity(intent);
                    }
                });
            }

        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
