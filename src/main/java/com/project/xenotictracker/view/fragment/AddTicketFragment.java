/*
 * Shows one support ticket as a chat list and lets the user open a new ticket or reply to an
 * existing one. onCreateView binds the views and picks the ticket to show, either from the
 * constructor's notification flag or from a serialized "item" argument. loadTickets fills the
 * shared tickets list and calls setupRecyclerView. The send and enter controls wait 150 ms, then
 * choose between sendNewTicket and sendReply; each response is parsed with Gson into a
 * TicketListDetail row appended to the chat. Lists emitted on DeviceCommandService's flag subject
 * switch the screen to another ticket through onArgumentsReceived.
 */
package com.project.xenotictracker.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ChatAdapter;

import app.device.AppUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.tracker.state.DeviceCommandService;

import api.ErrorMessages;
import api.ApiClient;

import com.google.gson.Gson;
import com.project.xenotictracker.model.SupportTicket;
import com.project.xenotictracker.model.TicketListDetail;
import com.project.xenotictracker.model.TicketListDetailModel;
import com.project.xenotictracker.model.TicketResponseModel;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type Add ticket fragment.
 */
public class AddTicketFragment extends Fragment {
    /**
     * Null until setupRecyclerView builds it over tickets; sendReply, onArgumentsReceived and the
     * keyboard listener all call into it.
     */
    private ChatAdapter ticketAdapter;
    /**
     * Raw list of TicketListDetail rows, recreated in each onCreateView and handed to ChatAdapter.
     * Its size decides on the send button whether a tap creates a ticket or replies.
     */
    private List tickets;
    private EditText subjectInput, messageInput;
    /**
     * Priority sent with a new ticket, set to spinner position + 1, so the default 1 matches the
     * first entry, emergency.
     */
    private Integer type = 1;
    private DialogFragment progressDialog;
    private RelativeLayout headerLayout, parentLayout, parentEnterLayout;
    private ImageView sendButton;
    /**
     * -1 means unknown. ticketPkId comes from the constructor or onArgumentsReceived. supportId is
     * the ticket that sendReply posts to.
     */
    private Integer userId = -1, supportId = -1, ticketPkId = -1;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private String messageText, subject;
    private Call sendCall,replyCall,detailCall;
    private SupportTicket ticket;//get current ticket
    private Integer newTicketPkId;//new ticket id
    /**
     * True only when built through the three-argument constructor with true; cleared on first use
     * in onCreateView, so a recreated view takes the argument path instead.
     */
    private Boolean newTicket = false;
    /**
     * Set once the layout listener is registered; guards its removal in onPause and onDestroy.
     */
    private boolean listenerAdded = false;
    /**
     * Set by touching the message box and cleared by the layout listener, so the list jumps to the
     * newest message once per touch.
     */
    private Boolean userScrolled = false;
    private Spinner typeSpinner;
    private Disposable flagDisposable;

    private View rootView;

    /**
     * Set when a new ticket is submitted; while true, sendReply posts to newTicketPkId instead of
     * supportId.
     */
    private boolean requestPending = false;
    /**
     * Used only to delay both send actions by 150 ms.
     */
    private Handler handler = new Handler();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Top offset of the window content view, recomputed on every layout pass and compared against
     * the height difference.
     */
    private int contentTop = 0;

    /**
     * Re-applies the layout manager and animator on every call. It builds a new ChatAdapter,
     * replacing any previous one, only when a ticket is known: a serialized ticket, a positive
     * ticketPkId or at least one loaded row. It runs after each successful load and after a new
     * ticket is created.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (getArguments() != null ||
                ticketPkId > 0 || tickets.size() > 0) {
            // Arguments being present is not enough on its own; one of these three must also hold
            // before the header is hidden.
            if (ticket != null || ticketPkId > 0 || tickets.size() > 0) {
                headerLayout.setVisibility(View.GONE);
                ticketAdapter = new ChatAdapter(getActivity(), tickets);
                recyclerView.setAdapter(ticketAdapter);
                // Prefers the serialized ticket's pk id and falls back to ticketPkId.
                if (ticket != null)
                    markTicketRead(ticket.getPkId());
                else
                    markTicketRead(ticketPkId);

                // The newest message is the last row, so the view opens at the bottom of the
                // conversation.
                recyclerView.scrollToPosition(tickets.size()-1);
            }
        }
    }

    /**
     * Shows a wait dialog and submits userId, subject, messageText and type. On HTTP 200 it stores
     * the new pk id, adds the created ticket as a row and builds the list around it.
     */
    private void sendNewTicket() {
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        // Set before the response arrives, so any reply sent afterwards targets newTicketPkId.
        requestPending = true;
        sendCall = ApiClient.getInstance().createTicket(userId, subject, messageText, type);
        sendCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        // The body is cast to String and parsed as JSON text here.
                        TicketResponseModel ticketResponseModel = gson.fromJson((String) response.body(), TicketResponseModel.class);
                        // Kept so that later replies go to this ticket through sendReply.
                        newTicketPkId = ticketResponseModel.getTicket().getPkId();
                        tickets.add(new TicketListDetail(
                                ticketResponseModel.getTicket().getPkId(),
                                ticketResponseModel.getTicket().getTicketId(),
                                ticketResponseModel.getTicket().getReplyId(),
                                ticketResponseModel.getTicket().getSender(),
                                ticketResponseModel.getTicket().getReceipt(),
                                ticketResponseModel.getTicket().getIsSupport(),
                                ticketResponseModel.getTicket().getStatusId(),
                                ticketResponseModel.getTicket().getSubject(),
                                ticketResponseModel.getTicket().getMessage(),
                                ticketResponseModel.getTicket().getPriority(),
                                ticketResponseModel.getTicket().getReplyFromAdmin(),
                                ticketResponseModel.getTicket().getIsDelete(),
                                ticketResponseModel.getTicket().getIsEdit(),
                                ticketResponseModel.getTicket().getIsRead(),
                                ticketResponseModel.getTicket().getCreated_at(),
                                ticketResponseModel.getTicket().getUpdated_at()));
                        // tickets now holds at least this row, so setupRecyclerView passes its
                        // guard and creates the adapter.
                        setupRecyclerView();
                        messageInput.setText("");
                        // Clears both the field and the input, so the next tap needs fresh text.
                        messageText = "";
                        headerLayout.setVisibility(View.GONE);
                    } else {
                        // 502 and 400 go to AppUtils.handleError; any other non-200 status shows a
                        // generic error toast.
                        if (response.code() == 502)
                            AppUtils.handleError(response, getActivity());
                        else if (response.code() == 400)
                            AppUtils.handleError(response, getActivity());
                        else
                            ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }
                    // Inside the try, so it runs only when the response handling above completes.
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the message to the current ticket. On 200 it appends the returned row through the
     * adapter, clears the input and scrolls to the bottom.
     */
    private void sendReply(String message){
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
        // For a ticket created on this screen, supportId may still be -1, so the id returned by
        // sendNewTicket is used.
        if(requestPending)
            supportId = newTicketPkId;
        // Sends userId, the message text and the target ticket id.
        replyCall = ApiClient.getInstance().replyToTicket(userId, message, supportId);
        replyCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        TicketResponseModel ticketResponseModel = gson.fromJson((String) response.body(), TicketResponseModel.class);
                        if (ticketAdapter == null)
                            setupRecyclerView();
                        ticketAdapter.addTicket(new TicketListDetail(
                                ticketResponseModel.getTicket().getPkId(),
                                ticketResponseModel.getTicket().getTicketId(),
                                ticketResponseModel.getTicket().getReplyId(),
                                ticketResponseModel.getTicket().getSender(),
                                ticketResponseModel.getTicket().getReceipt(),
                                ticketResponseModel.getTicket().getIsSupport(),
                                ticketResponseModel.getTicket().getStatusId(),
                                ticketResponseModel.getTicket().getSubject(),
                                ticketResponseModel.getTicket().getMessage(),
                                ticketResponseModel.getTicket().getPriority(),
                                ticketResponseModel.getTicket().getReplyFromAdmin(),
                                ticketResponseModel.getTicket().getIsDelete(),
                                ticketResponseModel.getTicket().getIsEdit(),
                                ticketResponseModel.getTicket().getIsRead(),
                                ticketResponseModel.getTicket().getCreated_at(),
                                ticketResponseModel.getTicket().getUpdated_at()));
                        messageInput.setText("");
                        // Read after addTicket, so the index points at the reply just added.
                        recyclerView.scrollToPosition(ticketAdapter.getItemCount()-1);
                    } else {
                        // Same status handling as sendNewTicket.
                        if (response.code() == 502)
                            AppUtils.handleError(response, getActivity());
                        else if (response.code() == 400)
                            AppUtils.handleError(response, getActivity());
                        else
                            ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
                    }
                   progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fires markTicketRead with the pk id. Both callbacks are empty, so success, failure and the
     * response body are ignored and the UI never changes.
     */
    private void markTicketRead(int pkId){
        ApiClient.getInstance().markTicketRead(pkId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }

    /**
     * Load tickets void.
     *
     * @param ticketID the ticket id
     */
    public void loadTickets(String ticketID) {
        // Shows a wait dialog and fetches the ticket's messages by id string. 200 fills the list,
        // 204 leaves it empty with the subject header visible, and 400 goes to AppUtils. Network
        // failure shows a server-problem toast.
        progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), getActivity().getResources().getString(ResourceIds.pls_wait));
        detailCall = ApiClient.getInstance().getTicketMessages(ticketID);
        detailCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.Server_problem));
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    TicketListDetailModel ticketListDetailModel = gson.fromJson((String) response.body(), TicketListDetailModel.class);
                    // Rows are appended to whatever tickets already holds, not swapped in.
                    for (TicketListDetail tkd : ticketListDetailModel.getTickets()) {
                        tickets.add(tkd);
                    }
                    setupRecyclerView();
                } else if (response.code() == 204) {
                    // no messages yet
                } else if (response.code() == 400) {
                    AppUtils.handleError(response, getActivity());
                }
                // Runs for every status, including ones that show nothing.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Instantiates a new Add ticket fragment.
     */
    public AddTicketFragment() {
        // Required empty public constructor
    }


    /**
     * Instantiates a new Add ticket fragment.
     *
     * @param isNewTicket            the is new ticket
     * @param subjectTicket          the subject ticket
     * @param ticketPkIdArgument the ticket pk id argument
     */
    @SuppressLint("ValidFragment")
    public AddTicketFragment(Boolean isNewTicket, String subjectTicket, Integer ticketPkIdArgument) {
        // Only stored here; onCreateView reads them once the view exists.
        newTicket = isNewTicket;
        ticketPkId = ticketPkIdArgument;
        subject = subjectTicket;
    }

    /**
     * On arguments received.
     *
     * @param values the values
     */
    public void onArgumentsReceived(List values) {
        // values[0] must be a numeric string (the ticket pk id) and values[1] the subject. For
        // example, ["42","Login"] sets ticketPkId and supportId to 42 and requests messages for
        // "42". A non-numeric id throws NumberFormatException from Integer.valueOf.
        ticketPkId = Integer.valueOf((String) values.get(0));
        supportId = ticketPkId;
        requestPending = false;
        subject = (String) values.get(1);
        // Needs the view, so it must be called after onCreateView.
        subjectInput.setText(subject);
        detailCall = ApiClient.getInstance().getTicketMessages(ticketPkId.toString());
        detailCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                try {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.Server_problem));
                    // This path shows no dialog itself, so it dismisses whichever one was last
                    // shown.
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    try {
                        Gson gson = new Gson();
                        TicketListDetailModel ticketListDetailModel = gson.fromJson((String) response.body(), TicketListDetailModel.class);
                        // The earlier messages replace the list and the newest, the last element,
                        // is appended below. An empty list throws here and the catch below skips
                        // the whole update.
                        TicketListDetail tkd = ticketListDetailModel.getTickets().get(ticketListDetailModel.getTickets().size()-1);
                        tickets.clear();
                        tickets.addAll(ticketListDetailModel.getTickets().subList(0, ticketListDetailModel.getTickets().size()-1));
                        setupRecyclerView();
                        // Copies the fields into a new TicketListDetail; the id comes from getId,
                        // whereas the other paths use getPkId.
                        ticketAdapter.addTicket(new TicketListDetail(
                                tkd.getId(),
                                tkd.getTicketId(),
                                tkd.getReplyId(),
                                tkd.getSender(),
                                tkd.getReceipt(),
                                tkd.getIsSupport(),
                                tkd.getStatusId(),
                                tkd.getSubject(),
                                tkd.getMessage(),
                                tkd.getPriority(),
                                tkd.getReplyFromAdmin(),
                                tkd.getIsDelete(),
                                tkd.getIsEdit(),
                                tkd.getIsRead(),
                                tkd.getCreated_at(),
                                tkd.getUpdated_at()));
                        messageInput.setText("");
                        recyclerView.scrollToPosition(ticketAdapter.getItemCount()-1);
                        // Sent only after the row was appended without an exception.
                        markTicketRead(ticketPkId);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutIds.fragment_add_ticket, container, false);
        // A fresh list for every view, so rows from an earlier view are dropped.
        tickets = new ArrayList<TicketListDetail>();

        // Set before registering, so onPause and onDestroy remove the listener.
        listenerAdded = true;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The window root height minus this fragment's height grows when the soft keyboard
                // shrinks the layout. For example, 900 > contentTop 80 with userScrolled true
                // scrolls once to the last message and clears the flag.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                contentTop = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                if(heightDiff > contentTop && userScrolled) {
                    userScrolled = false;
                    try {
                        // The empty catch covers the case where no adapter exists yet because
                        // nothing was loaded.
                        recyclerView.scrollToPosition(ticketAdapter.getItemCount() - 1);
                    } catch (Exception ex){}
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);


        // Uses the first stored user; userId stays -1 when getAll returns null.
        if (UserInfoModel.getAll(getActivity()) != null)
            userId = UserInfoModel.getAll(getActivity()).get(0).getPkId();
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);
        sendButton = (ImageView) rootView.findViewById(ViewIds.enter);
        messageInput = (EditText) rootView.findViewById(ViewIds.text);
        // Returns false so the EditText still handles the touch normally; the listener only sets
        // userScrolled.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!userScrolled)
                    userScrolled = true;
                return false;
            }
        });
        subjectInput = (EditText) rootView.findViewById(ViewIds.name);
        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.header);
        parentLayout = (RelativeLayout) rootView.findViewById(ViewIds.parent);
        parentEnterLayout = (RelativeLayout) rootView.findViewById(ViewIds.parentEnter);
        typeSpinner = (Spinner) rootView.findViewById(ViewIds.spinnerType);
        try {
            // Notification path: clears the notification setting and takes the subject from
            // AppSettings rather than from the constructor.
            if (newTicket) {
                newTicket = false;
                AppSettings.setOpenTicketNotification(getActivity(), false);
                supportId = ticketPkId;
                subject = AppSettings.getSubjectTicketNotification(getActivity());
                subjectInput.setText(subject);
                loadTickets(ticketPkId.toString());
            } else {
                // Expects a SupportTicket under "item". Missing arguments throw a
                // NullPointerException that is caught below, leaving supportId at -1 and the
                // screen in new-ticket mode.
                ticket = (SupportTicket) getArguments().getSerializable("item");
                supportId = ticket.getPkId();
                subject = ticket.getSubject();
                subjectInput.setText(subject);
                loadTickets(ticket.getPkId().toString());
            }

        }catch (NullPointerException ex) {ex.printStackTrace();}

        // After 150 ms it checks the network and non-empty text. With no rows and ticketPkId -1 it
        // creates a ticket, which needs a subject. Otherwise it replies, including to a known
        // ticket that has no messages yet, such as after a 204.
        sendButton.setOnClickListener(v -> {
            handler.postDelayed(() -> {
                if(NetworkUtils.hasNetworkConnection(getContext())) {
                    if (!TextUtils.isEmpty(messageInput.getText().toString())) {
                        messageText = messageInput.getText().toString();
                        if (tickets.size() == 0) {
                            if (ticketPkId == -1) {
                                if (!TextUtils.isEmpty(subjectInput.getText().toString())) {
                                    subject = subjectInput.getText().toString();
                                    sendNewTicket();
                                } else {
                                    ToastHelper.show(getActivity(),getActivity().getResources().getString(ResourceIds.enter_support_topic));
                                }
                            } else {
                                sendReply(messageText);
                            }
                        } else {
                            sendReply(messageText);
                        }
                    } else {
                        ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_message_text));
                    }
                } else {
                    ToastHelper.show(getContext(), getActivity().getResources().getString(ResourceIds.error_failur_retrofit));
                }
            }, 150);
        });

        // Same flow without the network check, and the branch depends on ticket, ticketPkId and a
        // ticket created here instead of the list size.
        parentEnterLayout.setOnClickListener(v -> {
            handler.postDelayed(() -> {
                if (!TextUtils.isEmpty(messageInput.getText().toString())) {
                    messageText = messageInput.getText().toString();
                    if (ticket == null && ticketPkId == -1 && newTicketPkId == null) { //new support
                        if (!TextUtils.isEmpty(subjectInput.getText().toString())) {
                            subject = subjectInput.getText().toString();
                            sendNewTicket();
                        } else {
                            if(ticketPkId <= 0)
                                ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_support_topic));
                            else
                                sendNewTicket();
                        }
                    } else {
                        sendReply(messageText);
                    }
                } else {
                    ToastHelper.show(getActivity(), getActivity().getResources().getString(ResourceIds.enter_message_text));
                }
            }, 150);
        });

        // This order fixes the type values through position + 1: emergency 1, important 2, normal
        // 3.
        String[] typesArray = new String[]{
                getActivity().getResources().getString(ResourceIds.emergency),
                getActivity().getResources().getString(ResourceIds.important),
                getActivity().getResources().getString(ResourceIds.normal)
        };
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.row_spn, typesArray){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =  super.getDropDownView(position, convertView, parent);
                // Language "fa" or "ar" gives right-to-left text, any other gives left-to-right;
                // getView below applies the same rule to the closed spinner.
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView)view).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView)view).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view =  super.getView(position, convertView, parent);
                if (AppSettings.getDefaultLanguage(getActivity()).equals("fa") || AppSettings.getDefaultLanguage(getActivity()).equals("ar")) {
                    ((TextView)view).setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    ((TextView)view).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(LayoutIds.row_spn_dropdown);
        typeSpinner.setAdapter(spinnerArrayAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Converts the 0-based position to the 1-based type sent by sendNewTicket.
                    type = position + 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Emissions are observed on the main thread, since onArgumentsReceived touches views.
        DeviceCommandService.getInstance().getFlagSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable eventModel) {
                        flagDisposable = eventModel;
                    }

                    public void onListReceived(List values) {
                        onArgumentsReceived(values);
                    }

                    @Override
                    public void onNext(Object values) {
                        // Each emission must be a List shaped as onArgumentsReceived expects: [id
                        // string, subject].
                        onListReceived((List)values);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        return rootView;
    }

    @Override
    public void onDestroyView(){
        if(flagDisposable != null)
            flagDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs after super.onDestroy; requestPending is cleared with it.
        if(listenerAdded)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        requestPending = false;
    }

    @Override
    public void onDetach() {
        // Outstanding submit, reply and message-load calls are cancelled before the fragment
        // detaches from its activity.
        if(sendCall != null)
            sendCall.cancel();
        if(detailCall != null)
            detailCall.cancel();
        if(replyCall != null)
            replyCall.cancel();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // The listener is removed while paused and onResume registers it again.
        if(listenerAdded)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(listenerAdded) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
}
