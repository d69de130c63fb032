/*
 * Shows an information screen with a grid of social-network buttons, a store-map link, a telephone
 * number and a two-column set of page buttons. The page and link data live in the shared
 * DominosData cache. When either part is missing, onCreate calls getPages, whose success handler
 * fills the cache and builds the buttons. When both are already cached, a global-layout listener
 * builds the buttons once the container has a width. handleActionCode starts the same fetch again
 * for GET_PAGES.
 */
package com.quavebex.dominos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.adapters.SocialAdapter;
import com.quavebex.dominos.custom.CountrySettings;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.library.HorizontalFlowLayout;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.PagesResponse;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;
import com.quavebex.dominos.utilities.objects.SocialAccount;

import java.util.List;
import java.util.Locale;

public class AboutActivity extends DominosActivity {

    private static final String TAG = "AboutActivity";

    /**
     * Holds the page buttons. Its child count also tells the layout listener whether the buttons
     * have already been built.
     */
    @BindView(R.id.aboutButtonsHorizontalFlowLayout)
    HorizontalFlowLayout aboutButtonsFlowLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));

        enableBackButton();

        AnalyticsUtilities.sendToGoogleAnalytics("Information", this);

        final List<SocialAccount> socialAccounts = CountrySettings.getSocialNetworks(this);


        // The column count is the smaller of the account count and MAX_SOCIAL_BUTTONS_PER_LINE.
        // For example, 2 accounts give 2 columns, and 5 accounts give 3 columns that wrap into two
        // rows.
        int spans = socialAccounts.size() < MAX_SOCIAL_BUTTONS_PER_LINE ?
                socialAccounts.size() : MAX_SOCIAL_BUTTONS_PER_LINE;

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spans));
        recyclerView.setNestedScrollingEnabled(false);

        final SocialAdapter adapter = new SocialAdapter(socialAccounts, this);
        recyclerView.setAdapter(adapter);

        final View storeMapImageView = ButterKnife.findById(this, R.id.storeMapsImageView);
        // Opens the store map screen. The intent comes from the generated Henson builder and
        // carries no extras.
        storeMapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = Henson.with(AboutActivity.this)
                        .gotoAboutStoreActivity()
                        .build();

                startActivity(intent);
            }
        });

        // The listener stays registered and runs on every layout pass. The guard below keeps it
        // from adding the buttons more than once.
        aboutButtonsFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Buttons are built only when the container is still empty and both the
                        // cached pages and the links are present. This avoids duplicates and
                        // avoids a build before the data exists.
                        if(aboutButtonsFlowLayout.getChildCount() == 0 && DominosData.getInstance().getAboutPages().size() != 0
                                && DominosData.getInstance().getLinksPages() != null) {
                            setupAboutButtons();
                        }
                    }
                }
        );

        final TextView titleTextView3 = ButterKnife.findById(this, R.id.titleTextView3);
        final TextView telephoneNumberTextView = ButterKnife.findById(this, R.id.telephoneNumberTextView);

        if("0700000000".equals("")) {
            // If it is missing, hide it.
            titleTextView3.setVisibility(View.GONE);
            telephoneNumberTextView.setVisibility(View.GONE);

        } else {

            // The same literal is shown and dialled on tap, so the displayed number and the called
            // number stay in step.
            telephoneNumberTextView.setText("0700000000");
            telephoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.openTelephone(AboutActivity.this, "0700000000");
                }
            });

        }

        // Fetches when the pages or the links are not cached. With both cached, the layout
        // listener builds the buttons instead.
        if(DominosData.getInstance().getAboutPages().size() == 0 || DominosData.getInstance().getLinksPages() == null) {
            getPages();
        }

    }

    /**
     * Caps the number of social grid columns used in onCreate.
     */
    private static final int MAX_SOCIAL_BUTTONS_PER_LINE = 3;

    /**
     * Appends one button per cached page, then an allergens button and a GDPR button when those
     * links exist. Button width is read from the container at call time, so it depends on the
     * container having been laid out.
     */
    private void setupAboutButtons() {

        List<PagesResponse.Page> pages = DominosData.getInstance().getAboutPages();
        final PagesResponse.Links links = DominosData.getInstance().getLinksPages();
        final Locale locale = DominosData.getInstance().getLocale();

        int width = aboutButtonsFlowLayout.getWidth() / 2;
        // For example, a 1080 px container gives 540 px buttons. A 32 px margin gives
        // halfMargin = 16, so a left and right pair have a 16 + 16 = 32 px gap.
        int halfMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) / 2;

        // Flips after each added button so buttons alternate between left and right. For example,
        // 3 pages go left, right, left, and the allergens button then goes right.
        boolean leftSide = true;
        for (final PagesResponse.Page page : pages) {
            // Inflated without a parent, so the layout params are set explicitly further down.
            RelativeLayout buttonLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.about_button, null);
            AppCompatButton button = ButterKnife.findById(buttonLayout, R.id.about_button);
            // The title is upper-cased with the cached locale before CountrySettings.upperCase
            // processes it further.
            button.setText(CountrySettings.upperCase(page.getTitle().toUpperCase(locale)));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A page button passes the page's content as the content extra. The link
                    // buttons below pass a link in that same extra.
                    Intent intent = Henson.with(AboutActivity.this)
                            .gotoWebViewActivity()
                            .title(page.getTitle())
                            .content(page.getContent())
                            .build();

                    startActivity(intent);

                }
            });
            buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Padding goes only on the inner edge, which forms the gap between the two columns.
            if(leftSide) {
                buttonLayout.setPadding(0, 0, halfMargin, 0);

            } else {
                buttonLayout.setPadding(halfMargin, 0, 0, 0);
            }

            aboutButtonsFlowLayout.addView(buttonLayout);

            leftSide = !leftSide;
        }

        // Continues the same left/right alternation after the page buttons.
        if(links != null && links.getAllergens() != null) {
            RelativeLayout buttonLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.about_button, null);
            AppCompatButton button = ButterKnife.findById(buttonLayout, R.id.about_button);
            button.setText(CountrySettings.upperCase(links.getAllergens().getTitle().toUpperCase(locale)));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = Henson.with(AboutActivity.this)
                            .gotoWebViewActivity()
                            .title(links.getAllergens().getTitle())
                            .content(links.getAllergens().getLink())
                            .build();

                    startActivity(intent);

                }
            });
            buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

            if(leftSide) {
                buttonLayout.setPadding(0, 0, halfMargin, 0);

            } else {
                buttonLayout.setPadding(halfMargin, 0, 0, 0);
            }

            aboutButtonsFlowLayout.addView(buttonLayout);

            leftSide = !leftSide;
        }

        // The GDPR button is added last, so leftSide is not flipped afterwards.
        if(links != null && links.getGdpr() != null) {
            RelativeLayout buttonLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.about_button, null);
            AppCompatButton button = ButterKnife.findById(buttonLayout, R.id.about_button);
            button.setText(CountrySettings.upperCase(links.getGdpr().getTitle().toUpperCase(locale)));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = Henson.with(AboutActivity.this)
                            .gotoWebViewActivity()
                            .title(links.getGdpr().getTitle())
                            .content(links.getGdpr().getLink())
                            .build();

                    startActivity(intent);

                }
            });
            buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

            if(leftSide) {
                buttonLayout.setPadding(0, 0, halfMargin, 0);

            } else {
                buttonLayout.setPadding(halfMargin, 0, 0, 0);
            }

            aboutButtonsFlowLayout.addView(buttonLayout);

        }

    }

    /**
     * Returns true without inflating a menu, so no items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Every item selection, including the toolbar's home button, is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Starts the page fetch again for GET_PAGES and ignores every other code.
     */
    @Override
    public void handleActionCode(ActionCode actionCode) {

        if(actionCode == ActionCode.GET_PAGES) {
            getPages();
        }

    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public View getAView() {
        return ButterKnife.findById(this, R.id.toolbar);
    }

    /**
     * Requests the pages asynchronously, using the same GET_PAGES code that handleActionCode
     * matches. On success, the pages and links are cached before the buttons are built, so later
     * visits skip the fetch and the layout listener's guard passes.
     */
    private void getPages() {

        DominosRestClient.with(this)
                .getPages()
                .enqueue(new DominosCallback<PagesResponse, DominosActivity>(this, ActionCode.GET_PAGES) {
                    @Override
                    public void handleSuccessResponse(PagesResponse response) {
                        DominosData.getInstance().setAboutPages(response.getPages());
                        DominosData.getInstance().setLinksPages(response.getLinks());
                        setupAboutButtons();
                    }
                });

    }


}
