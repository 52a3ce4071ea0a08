/*
 * Lists the current user's support tickets and leads to the add-ticket screen, either through the
 * button or through an OpenTicketEvent posted on EventBus. onCreateView wires the views, registers
 * for events, starts loadTickets and subscribes to DeviceCommandService. A wait dialog covers the
 * request. A successful response is filtered into the shared tickets list and shown through a new
 * adapter. The guide popup on the add button is controlled by a flag in AppSettings. onDestroyView
 * cancels the pending call and disposes the subscription, while onDetach unregisters from
 * EventBus.
 */
package com.project.xenotictracker.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.google.gson.Gson;
import com.project.xenotictracker.model.SupportTicket;
import com.project.xenotictracker.model.TicketListModel;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.FloatingActionButton;

import adapter.TicketListAdapter;

import app.tracker.state.DeviceCommandService;
import app.tracker.state.OpenTicketEvent;
import app.tracker.state.RefreshTicketsEvent;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the user's support tickets and opens the add-ticket screen.
 */
public class TicketListFragment extends Fragment
{

    /**
     * Created in loadTickets and dismissed by both callbacks, so it must be set before the call is
     * enqueued.
     */
    private DialogFragment loadingDialog;
    private RecyclerView ticketList;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so onDestroyView can cancel an in-flight request.
     */
    private Call ticketCall;
    /**
     * Received in onSubscribe and disposed in onDestroyView.
     */
    private Disposable commandDisposable;
    private FloatingActionButton addButton;
    /**
     * Reused across loads: it is cleared and refilled on each 200 response, and it survives view
     * recreation together with the adapter.
     */
    private List tickets = new ArrayList<>();
    private TicketListAdapter adapter;


    private void loadTickets()
    {

        loadingDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);

        // The activity must be a MainActivity with userInfo set, because its pkId identifies whose
        // tickets are requested.
        ticketCall = ApiClient.getInstance().getTickets(((MainActivity) getActivity()).userInfo.getPkId());

        ticketCall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, Throwable t)
            {
                try
                {
                    // A cancelled call comes from onDestroyView, so no error toast is shown in
                    // that case. The dialog is still dismissed either way.
                    if (!call.isCanceled())
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.Server_problem));
                    loadingDialog.dismiss();

                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call call, Response response)
            {


                if (response.code() == 200)
                {
                    TicketListModel ticketsList = new Gson().fromJson((String) response.body(), TicketListModel.class);
                    // The guide popup is shown only when the list is empty and the guide flag is
                    // still false. Any tickets, or an already dismissed guide, skip it.
                    if (ticketsList.getTickets().size() > 0 || AppSettings.getGuideSupportPageAdd(getActivity()))
                    {
                    }
                    else
                    {
                        PopupFactory.showPopup(getActivity(), addButton,
                                getActivity().getResources().getString(ResourceIds.guide_add_ticket_title),
                                getActivity().getResources().getString(ResourceIds.guide_add_ticket_description),
                                new PopupFactory.PopupClickListener()
                                {
                                    @Override
                                    public void onPopupClick(View view)
                                    {
                                        // Tapping the popup sets the flag, so the empty-list guide
                                        // does not appear again.
                                        AppSettings.setGuideSupportPageAdd(getActivity(), true);

                                    }
                                }, new PopupFactory.PopupOptions()
                                {
                                });

                    }
                    /**
                     * get tickets only
                     */
                    tickets.clear();
                    for (SupportTicket item : ticketsList.getTickets())
                    {

                        // Only items with a null reply id are kept, which leaves out entries that
                        // carry a reply id.
                        if (item.getReplyId() == null)
                            tickets.add(item);
                    }
                    // A new adapter is built over the shared list each time, rather than notifying
                    // the old one.
                    adapter = new TicketListAdapter(tickets, getActivity());
                    ticketList.setAdapter(adapter);
                }
                else if (response.code() == 204)
                {
                    // A 204 means the list is empty, so a toast is shown and the current adapter
                    // is left unchanged.
                    ToastHelper.show(getActivity(), getString(ResourceIds.empty_support_ticket_list));

                }
                else if (response.code() == 400)
                {
                    AppUtils.handleError(response, getActivity());
                }
                else
                {
                    ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                }

                // Reached for every response code, so the wait dialog closes on each outcome. An
                // exception thrown earlier in onResponse would skip this line.
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Opens an existing ticket: the ticket goes into the bundle under "item" for
     * AddTicketFragment, and a RefreshTicketsEvent is posted before the fragment is replaced.
     */
    @Subscribe
    public void getEvent(OpenTicketEvent event)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", event.ticket);
        EventBus.getDefault().post(new RefreshTicketsEvent());
        ((MainActivity) getActivity()).replaceFragment(false, new AddTicketFragment(), bundle, true, 1,
                getActivity().getResources().getString(ResourceIds.add_ticket_fm));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(LayoutIds.fragment_msg, container, false);

        AppSettings.setActiveFragmentNow(getActivity(), TicketListFragment.class.getName());

        addButton = view.findViewById(ViewIds.add);
        ticketList = view.findViewById(ViewIds.recyclerview);


        // The view can be recreated while the fragment stays attached, and unregistering only
        // happens in onDetach. The check prevents EventBus from rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this))
        {

            EventBus.getDefault().register(this);
        }

        addButton.setVisibility(View.VISIBLE);
        ticketList.setHasFixedSize(true);


        layoutManager = new LinearLayoutManager(getActivity());
        ticketList.setLayoutManager(layoutManager);
        ticketList.setItemAnimator(new DefaultItemAnimator());


        // On a recreated view the adapter from the earlier view still exists, so it is refreshed
        // before the new load replaces it.
        if (adapter != null)
            adapter.refresh();
        loadTickets();


        // Opens AddTicketFragment with no bundle, unlike the event path, which passes the chosen
        // ticket.
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The same refresh event is posted as when an existing ticket is opened.
                EventBus.getDefault().post(new RefreshTicketsEvent());

                ((MainActivity) getActivity()).replaceFragment(false, new AddTicketFragment(), null, true, 1,
                        getActivity().getResources().getString(ResourceIds.add_ticket_fm));
            }
        });


        // show the add-ticket guide again whenever the service emits
        DeviceCommandService.getInstance().getObservable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>()
        {
            @Override
            public void onNext(Integer value)
            {

                try
                {


                    // The flag is cleared before it is checked, so each emission makes the popup
                    // eligible to show again.
                    AppSettings.setGuideSupportPageAdd(getActivity(), false);

                    if (AppSettings.getGuideSupportPageAdd(getActivity()) == false)

                        PopupFactory.showPopup(getActivity(), addButton,
                                getActivity().getResources().getString(ResourceIds.guide_add_ticket_title),
                                getActivity().getResources().getString(ResourceIds.guide_add_ticket_description),
                                new PopupFactory.PopupClickListener()
                                {
                                    @Override
                                    public void onPopupClick(View view)
                                    {
                                        // Marks the guide as seen until the next emission clears
                                        // it.
                                        AppSettings.setGuideSupportPageAdd(getActivity(), true);


                                    }
                                }, new PopupFactory.PopupOptions()
                                {
                                });


                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }

            }

            // Errors and completion from the service stream are ignored, so after either one the
            // guide is no longer triggered.
            @Override
            public void onError(Throwable t)
            {

            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onSubscribe(Disposable disposable)
            {
                // The Disposable is stored so the subscription, which lives outside the fragment,
                // can be ended in onDestroyView.
                commandDisposable = disposable;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Resetting this to "first" mirrors NewsListFragment, and the request and subscription
        // tied to this view are released here.
        AppSettings.setActiveFragmentNow(getActivity(), "first");
        if (ticketCall != null)
            ticketCall.cancel();
        if (commandDisposable != null)
            commandDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {

        // Unregistering here pairs with the guarded register in onCreateView, so the fragment
        // keeps receiving events across view recreation until it detaches.
        EventBus.getDefault().unregister(this);
        try
        {
            ((MainActivity) getActivity()).showDirectionButton();
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
        super.onDetach();
    }
}
