/*
 * Lists the user's saved payment cards, switching between the list and an empty-state view, and
 * removes a card once the user confirms in a bottom dialog. Its card, profile and card-action
 * streams are observed with observers supplied by the view model itself. The view model then calls
 * back into the ProfileCardsView methods here, such as onCardsLoaded, onProfileLoaded and
 * showError. Loading goes through loadProfile on every resume, retry and refresh. The adapter is
 * created lazily once per fragment and kept when the view is recreated, so its click streams are
 * subscribed to only the first time.
 */
package com.quavebex.dominos.ui.main.profile.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import cardlist.CardsAdapter
import com.quavebex.dominos.R
import com.quavebex.dominos.io.models.mypos.DeleteMyPosCardRequest
import com.quavebex.dominos.io.models.mypos.MyPosCard
import com.quavebex.dominos.io.models.mypos.MyPosResponse
import com.quavebex.dominos.io.models.profile.ProfileDetail
import com.quavebex.dominos.ui.base.fragment.BaseFragment
import com.quavebex.dominos.ui.main.dialog.GenericBottomDialog
import data.CardsRepository
import databinding.FragmentProfileCardsBinding
import extensions.debounceClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileCardsFragment :
    BaseFragment<FragmentProfileCardsBinding, ProfileCardsView, ProfileCardsViewModel>(),
    ProfileCardsView {

    private val adapter by lazy { CardsAdapter() }

    private val repository by inject<CardsRepository>()

    private val viewModel: ProfileCardsViewModel by viewModel()

    /**
     * Empty until onProfileLoaded runs, and stays empty when the profile carries no email.
     */
    private var email = ""

    // The adapter outlives the view, so its clicks are subscribed to once, not on every new view.
    private var adapterSubscribed = false

    override fun onViewCreated() {
        super.onViewCreated()
        observeViewModel()
        setupRecyclerView()
        showAddCardButton()
        finishSetup()
    }

    override fun onResume() {
        super.onResume()

        // Cards are reloaded on every resume, not only when the view is first created.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            refreshCards()
            viewModel.onResumed()
        }
    }

    private fun showDeleteDialog(profileCard: MyPosCard) {
        val title = resources.getString(R.string.remove_card)
        val content = resources.getString(R.string.remove_card_desc)
        val positiveText = resources.getString(R.string.ok)
        val negativeText = resources.getString(R.string.cancel)
        // Confirming sends a delete request built from the card's id, while cancelling just
        // consumes the click.
        GenericBottomDialog.newInstance(title, content, positiveText, negativeText).apply {
            positiveClicks()
                    .doOnNext { viewModel.deleteCard(DeleteMyPosCardRequest(profileCard.id)) }
                    .subscribe()
            negativeClicks()
                    .subscribe { }
        }.show(childFragmentManager, GenericBottomDialog.tag())
    }

    private fun refreshCards() {
        // Retry, refresh and resume all share this path through loadProfile.
        viewModel.loadProfile()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProfileCardsBinding.inflate(inflater, container, false)

    override fun createViewModel() = viewModel

    override fun onRetry() {
        refreshCards()
    }

    override fun onCardsLoaded(myPosResponse: MyPosResponse) {
        // A null list and an empty list both lead to the empty state. Otherwise the list is made
        // visible first and then filled.
        if (myPosResponse.cards.isNullOrEmpty()) {
            showNoCards()
        } else {
            showCardsList()
            // The elvis fallback only satisfies the nullable type, because null was already ruled
            // out above.
            showCards(myPosResponse.cards ?: arrayListOf())
        }
    }

    private fun observeViewModel() {
        // Each stream is split into a data part (first) and an error part (second), and each part
        // gets its own observer built by the view model.
        viewModel.cardDataObservable
            .first()
            .observe(this, viewModel.dataByAttachingObserver())

        viewModel.cardDataObservable
            .second()
            .observe(this, viewModel.errorByAttachingObserver())

        viewModel.profileDataSource
            .liveData()
            .observe(this, viewModel.profileObserver())

        viewModel.profileActionDataObservable
            .first()
            .observe(this, viewModel.getCardActionDataObserver())

        viewModel.profileActionDataObservable
            .second()
            .observe(this, viewModel.getCardActionErrorObserver())

    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.adapter = adapter
        // The adapter is set on every new RecyclerView, but without this guard each view
        // recreation would add another subscription, and one delete click would open one dialog
        // per subscription.
        if (adapterSubscribed) return
        adapterSubscribed = true

        adapter.onCardClick
            .subscribe { }

        // A delete click passes the tapped MyPosCard on to the confirmation dialog.
        adapter.onCardDelete
            .subscribe {
                showDeleteDialog(it)
            }
    }

    private fun showAddCardButton() {
        binding?.addCardButton?.visibility = View.VISIBLE

        binding?.addCardButton?.debounceClick {

        }
    }

    private fun showCards(cards: List<MyPosCard>) {
        // An empty list leaves the adapter's earlier content in place. From onCardsLoaded this is
        // only reached with a non-empty list.
        if (cards.isNotEmpty()) {
            adapter.setContentList(cards)
        }
    }

    private fun showNoCards() {
        // The two views are always toggled as a pair, so only one of the empty state and the list
        // is visible.
        binding?.noCardsView?.visibility = View.VISIBLE
        binding?.cardsList?.visibility = View.GONE
    }

    private fun showCardsList() {
        binding?.cardsList?.visibility = View.VISIBLE
        binding?.noCardsView?.visibility = View.GONE
    }

    override fun showError(error: String) {
        // If no message handler is available, the error is not shown.
        getMessageHandler()?.show(error)
    }

    override fun onRefresh() {
        refreshCards()
    }

    override fun onProfileLoaded(profileDetail: ProfileDetail) {
        // A null email is stored as an empty string.
        email = profileDetail.email ?: ""
    }

}
