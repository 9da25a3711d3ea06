/*
 * Runs the consent-form step of the KYC flow, where the agent photographs up to two consent pages
 * and uploads them. Each camera button saves its shot to a fixed file under the app's private
 * files directory. onActivityResult shrinks that file, saves it again as JPEG and shows a 400x400
 * thumbnail. The remove buttons undo a capture. The upload button needs both paths set, then runs
 * PostDocuments, which sends page 1, chains a second run for page 2, and finally swaps in
 * Frag_Ekys_Done. The paths, counter, no_Of_Pages and pDialog are shared between the click
 * handlers, the capture result and the upload task.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.CheckBoxFlagBean;
import com.paytm.paytmwalletekyc.bean.DocumentDetails;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KYCSharedPreferences;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.xml.security.utils.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Upload_Consent_eKYC  extends Fragment {

    View frag_View;
    ImageView img_Consent_take_picture_1, img_Consent_picture_1;
    ImageView img_Consent_take_picture_2, img_Consent_picture_2;
    ImageView  image_ConsentImage;
    Button btn_Remove_1, btn_Remove_2,btn_Upload_Consent;
    CheckBoxFlagBean checkBoxFlagBean;
    CheckBox chk_I_Agree_for_Consent, chk_Print_PVC;

    private DocumentsDatabaseHandler doc_details_DB;
    /**
     * Only the consent bean is built in this fragment; setConsentData reads the customer id from
     * the poi bean, so that bean must be set first.
     */
    private DocumentDetails doc_M_details_poi_BeanObj, doc_M_details_Consent_BeanObj;
    private ProgressDialog pDialog;
    private Bitmap doc_bmp_1,doc_bmp_2;
    /**
     * Absolute paths of the two captured pages; null means the page is not captured, and the
     * upload button checks for that.
     */
    String consentPic1_Path,consentPic2_Path;
    private static String SD_CARD_DIR,title="";
    /**
     * Page number PostDocuments uploads next: it becomes 1 when page 1 is captured and 2 after
     * page 1 uploads; 0 sends a page with no file content.
     */
    private int counter=0;
    private boolean PRINT_PVC=false,I_AGREE_FOR_CONSENT=false;
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123;
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2 = 345;
    String recordType = "CONSENT";
    String docType = "CN";
    /**
     * Count of captured pages: each successful capture adds one and each remove takes one away, so
     * with both pages captured it is 2 and goes out as NoOfPages.
     */
    int no_Of_Pages = 0;
    /**
     * Upload endpoint used by PostDocuments; callGetTransactionIDService uses its own local URL,
     * which hides this field.
     */
    private String URL = Config.BASE_URL + "Services/KYC/SaveImage";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in frag_View because onActivityCreated looks up every widget from it.
        frag_View = inflater.inflate(R.layout.fragment_upload_consent, container, false);
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        img_Consent_picture_1 = (ImageView) frag_View.findViewById(R.id.img_consent_pic_1);
        img_Consent_picture_2 = (ImageView) frag_View.findViewById(R.id.img_consent_pic_2);
        img_Consent_take_picture_1 = (ImageView) frag_View.findViewById(R.id.img_consent_Take_Picture_1);
        img_Consent_take_picture_2 = (ImageView) frag_View.findViewById(R.id.img_consent_Take_Picture_2);

        // Relative directory, keyed by the customer id from preferences, that is appended to
        // getFilesDir() for both capture files.
        SD_CARD_DIR = "/PaytmeKYC/Cust_" + KYCSharedPreferences.geteKYCAadhaarNo(getActivity()).toString() + "/ConsentForm/";

        btn_Remove_1 = (Button) frag_View.findViewById(R.id.btn_Remove_Consent_1);
        btn_Remove_2 = (Button) frag_View.findViewById(R.id.btn_Remove_Consent_2);
        btn_Upload_Consent = (Button)frag_View.findViewById(R.id.btn_Upload_Consent);

        chk_I_Agree_for_Consent = (CheckBox)frag_View.findViewById(R.id.chk_I_Agree);
        chk_Print_PVC= (CheckBox)frag_View.findViewById(R.id.chk_pvc_print);


        // Marks the earlier stepper stages done and highlights the consent stage as soon as the
        // screen opens.
        updateStepperUIFlow();

        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);

        // The remove buttons start disabled and greyed out; onActivityResult enables each one only
        // after its page is saved.
        btn_Remove_1.setEnabled(false);
        btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));

        btn_Remove_2.setEnabled(false);
        btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));

        img_Consent_take_picture_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The directory must exist before the camera app is asked to write the output
                    // file into it.
                    createDirIfNotExists(SD_CARD_DIR);
                    // The file name is fixed per slot, e.g. "<mobile>_Pic1.png", so a new capture
                    // overwrites the earlier file.
                    consentPic1_Path = getActivity().getFilesDir() + SD_CARD_DIR + KYCSharedPreferences.getCustMobileNo(getActivity()) + "_Pic1.png";
                    File f = new File(consentPic1_Path);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The private file is exposed through KycFileProvider, and the grant flags let
                    // the camera app write to that URI.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, KycFileProvider.getUriForFile(getActivity(), f));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 123 tells onActivityResult that the result belongs to slot 1.
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the path on failure keeps the upload check from treating the slot
                    // as captured.
                    consentPic1_Path = null;
                }
            }
        });

        img_Consent_take_picture_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    createDirIfNotExists(SD_CARD_DIR);
                    consentPic2_Path = getActivity().getFilesDir() + SD_CARD_DIR + KYCSharedPreferences.getCustMobileNo(getActivity()) + "_Pic2.png";
                    File f = new File(consentPic2_Path);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, KycFileProvider.getUriForFile(getActivity(), f));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2);
                } catch (Exception e) {
                    e.printStackTrace();
                    consentPic2_Path = null;
                }
            }
        });

        btn_Upload_Consent .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Both pages are needed before upload starts; the task then sends them one after
                // another using the transaction id already stored in preferences.
                if(consentPic1_Path != null && consentPic2_Path!=null) {
                    if (Config.isConnected(getActivity())) {
                        PostDocuments postDocuments = new PostDocuments();
                        postDocuments.execute();
                    }
                    else{
                        Config.showToastAlert(getActivity(), "Connection not available. Check your internet.");
                    }
                }else{
                    Config.showToastAlert(getActivity(), "Capture both pictures.");
                }
            }
        });

        btn_Remove_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_Remove_1.setEnabled(false);
                btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
                // Showing the camera button again lets the slot be recaptured; while a picture is
                // shown that button stays hidden, so a slot is counted at most once in
                // no_Of_Pages.
                img_Consent_take_picture_1.setVisibility(View.VISIBLE);
                img_Consent_take_picture_1.setImageResource(R.drawable.camera);
                img_Consent_picture_1.setVisibility(View.GONE);
                consentPic1_Path = null;
                // Keeps no_Of_Pages equal to the number of slots that hold a picture.
                no_Of_Pages--;
            }
        });

        btn_Remove_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_Remove_2.setEnabled(false);
                btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));
                img_Consent_take_picture_2.setVisibility(View.VISIBLE);
                img_Consent_take_picture_2.setImageResource(R.drawable.camera);
                img_Consent_picture_2.setVisibility(View.GONE);
                consentPic2_Path = null;
                no_Of_Pages--;
            }
        });


        img_Consent_picture_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the full half-size bitmap decoded for this slot, not the 400x400
                // thumbnail.
                Config.showLargeImageBitmap(getActivity(), doc_bmp_1);

            }
        });

        img_Consent_picture_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config.showLargeImageBitmap(getActivity(), doc_bmp_2);

            }
        });
    }

    /*****************************************Method to set parameters for Consent image and data**************************************/
    public void setConsentData(String recordType,String docType,String docExpirydate,String docNo,String doc_image_path,String noOfPages,String pageNo){
        doc_M_details_Consent_BeanObj=new DocumentDetails();
        doc_M_details_Consent_BeanObj.setCustId(doc_M_details_poi_BeanObj.getCustId());
        doc_M_details_Consent_BeanObj.setRecordType(recordType);
        doc_M_details_Consent_BeanObj.setDocExpiryDate(docExpirydate);
        doc_M_details_Consent_BeanObj.setDocNo(docNo);
        doc_M_details_Consent_BeanObj.setDocType(docType);
        doc_M_details_Consent_BeanObj.setDoc_Pic_Path(doc_image_path);
        doc_M_details_Consent_BeanObj.setDoc_No_of_Pages(noOfPages);
        doc_M_details_Consent_BeanObj.setDoc_Page_No(pageNo);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code picks the slot; the two branches do the same work on their own path,
        // bitmap and widgets.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
            if (resultCode == Activity.RESULT_OK) {

                // inSampleSize 2 halves each dimension when decoding, e.g. a 4000x3000 photo
                // becomes 2000x1500, a quarter of the pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();

                // down sizing image
                options.inSampleSize = 2;

                // If decoding returns null, the compress call below throws, and the catch clears
                // the path so the slot counts as not captured.
                doc_bmp_1 = BitmapFactory.decodeFile(consentPic1_Path,options);

                try{
                    File file = new File(consentPic1_Path);
                    if(file.exists()){
                        // The camera's full-size file is replaced by the reduced bitmap written as
                        // JPEG at quality 70 under the same path, so the upload later reads the
                        // smaller file.
                        file.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    doc_bmp_1.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                    // The thumbnail is scaled to exactly 400x400 without keeping the aspect ratio.
                    Bitmap bmp =getResizedBitmap(doc_bmp_1,400,400);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    img_Consent_take_picture_1.setVisibility(View.GONE);
                    img_Consent_picture_1.setVisibility(View.VISIBLE);
                    img_Consent_picture_1.setImageBitmap(bmp);
                    updateStepperUIFlow();
                    // Only the slot 1 branch sets counter, so PostDocuments starts from page 1.
                    no_Of_Pages++;
                    counter = 1;


                    //********** Refreshing values, resetting buttons ********/
                    btn_Remove_1.setEnabled(true);
                    // Remove becomes usable only now that a saved picture exists for this slot.
                    btn_Remove_1.setTextColor(Color.parseColor("#000000"));

                }catch (Exception e){
                    e.printStackTrace();
                    consentPic1_Path = null;
                }
            } else {
                Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
                // A cancelled or failed capture clears the path that was set before the camera was
                // opened.
                consentPic1_Path = null;
            }
        }
        else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2) {
            if (resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // down sizing image
                options.inSampleSize = 2;

                // Same half-size decode as slot 1; a null result also ends in the catch below.
                doc_bmp_2 = BitmapFactory.decodeFile(consentPic2_Path,options);

                try{
                     File file = new File(consentPic2_Path);
                     if(file.exists()){
                    file.delete();
                }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    doc_bmp_2.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                    // The slot 2 branch leaves counter unchanged, because page 2 is reached only
                    // by chaining after page 1.
                    Bitmap bmp =getResizedBitmap(doc_bmp_2,400,400);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    img_Consent_take_picture_2.setVisibility(View.GONE);
                    img_Consent_picture_2.setVisibility(View.VISIBLE);
                    img_Consent_picture_2.setImageBitmap(bmp);
                    updateStepperUIFlow();
                    // With both slots captured no_Of_Pages is now 2.
                    no_Of_Pages++;

                    //********** Refreshing values, resetting buttons ********/
                    btn_Remove_2.setEnabled(true);
                    btn_Remove_2.setTextColor(Color.parseColor("#000000"));

                }catch (Exception e){
                    e.printStackTrace();
                    consentPic2_Path = null;
                }
            } else {
                Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
                // Clears the slot 2 path so the upload button reports that a picture is missing.
                consentPic2_Path = null;
            }
        }
    }

    /**
     * Resolves the path against the app's private files directory; mkdirs also creates any missing
     * parent folders, and its result is only logged.
     */
    public void createDirIfNotExists(String path) {

        File file = new File(getActivity().getFilesDir(), path);
        if (!file.exists()) {
            boolean isCreated=file.mkdirs();
            Log.e("file created","created"+isCreated);
        }
    }


    /**
     * Sets the activity's stepper views directly: the first three stages get tick icons and dark
     * text, the connectors turn green, and the fourth stage gets the green dot and green label.
     */
    public void updateStepperUIFlow(){
        ((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#000000"));

        ((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity) getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity) getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img4.setImageResource(R.drawable.round_green);
    }

    /**
     * The parameters are height then width, but createScaledBitmap takes width first, so they are
     * swapped when passed on.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }

    /*************************Method to call getTransactionIDService**************************/
    public void callGetTransactionIDService() {
        JsonObjectRequest jsObjRequest = null;
        if (Config.isConnected(getActivity())) {
            RequestQueue requestQueue = null;
            String URL;
            try {
                // This dialog is shown before the request; PostDocuments later puts its own dialog
                // into pDialog.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Uploading consent form, Please Wait..");
                pDialog.setCancelable(false);
                pDialog.show();
                requestQueue = Volley.newRequestQueue(getActivity());
                JSONObject jsonObjGetTansID = new JSONObject();
                jsonObjGetTansID.put("userId", KYCSharedPreferences.getAgentID(getActivity()));
                jsonObjGetTansID.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                Log.e("RequestForTXNID", jsonObjGetTansID.toString());

                URL = Config.BASE_URL + "KYCService/Services/Tran/GenerateTran";
                jsObjRequest = new JsonObjectRequest(
                        Request.Method.POST, URL, jsonObjGetTansID,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    // ResCode "100" is the only response treated as success; any
                                    // other code is shown in a toast.
                                    if (response.getString("ResCode").equalsIgnoreCase("100")) {

                                        String server_txnid=response.getString("TransCode");
                                        // Must be stored before the upload starts, because
                                        // PostDocuments reads the id back from preferences.
                                        KYCSharedPreferences.setServerTxnID(server_txnid,getActivity());

                                         PostDocuments postDocuments = new PostDocuments();
                                        postDocuments.execute();
                                    }
                                    else {
                                        Config.showToastAlert(getActivity(), "Invalid Response " + response.getString("ResCode"));
                                    }
                                    Log.e("ResponseForTXNID", response.toString());

                                }  catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
            // Volley runs the request off the UI thread and calls the listeners back on it.
            requestQueue.add(jsObjRequest);
        }else{
            Config.showToastAlert(getActivity(),"Connection unavailable.Please try again.");
        }
    }

    /**
     * Uploads one page per run, chosen by counter; onPostExecute starts a second run for page 2
     * and moves to the done screen after the last page.
     */
    public class PostDocuments extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Uploading form, Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected String doInBackground(Void... params) {
            String serverResponse = null;

            if (Config.isConnected(getActivity())) {
                try
                {
                    JSONObject jsonObjUploadFile = new JSONObject();
                    // The transaction id comes from preferences, as written by
                    // callGetTransactionIDService or an earlier step.
                    jsonObjUploadFile.put("TxnId", KYCSharedPreferences.geServerTxnID(getActivity()));
                    jsonObjUploadFile.put("DocCode", "F");
                    jsonObjUploadFile.put("UserId", KYCSharedPreferences.getAgentID(getActivity()));
                    jsonObjUploadFile.put("UUID", KYCSharedPreferences.getUUIDFromPrefernces(getActivity()));
                    jsonObjUploadFile.put("FileType","tiff");
                    // The name uses the current counter, e.g. "<mobile>_Form_1.tiff" for page 1
                    // and "_Form_2.tiff" for page 2.
                    String imageName=KYCSharedPreferences.getCustMobileNo(getActivity())+"_Form_"+String.valueOf(counter)+".tiff";

                    // Logged before the page fields and content are added, so the log leaves out
                    // the image data.
                    Log.e("OfflineSaveFileRequest", jsonObjUploadFile.toString());
                    if(counter==0) {
                        jsonObjUploadFile.put("PageNo", 1);
                        jsonObjUploadFile.put("NoOfPages",1);
                        // Android's JSONObject.put with a null value removes the key, so this
                        // request goes out without fileContent and FileName.
                        jsonObjUploadFile.put("fileContent",null);
                        jsonObjUploadFile.put("FileName",null);
                    }else if(counter==1){
                        jsonObjUploadFile.put("PageNo", counter);
                        // Example with both pages captured: the first run sends PageNo 1,
                        // NoOfPages 2 and the Base64 of page 1's file.
                        jsonObjUploadFile.put("NoOfPages",no_Of_Pages);
                        jsonObjUploadFile.put("fileContent",getImageByteFromPath(consentPic1_Path));
                        jsonObjUploadFile.put("FileName",imageName);
                    }else {
                        jsonObjUploadFile.put("PageNo", counter);
                        jsonObjUploadFile.put("NoOfPages",no_Of_Pages);
                        jsonObjUploadFile.put("fileContent",getImageByteFromPath(consentPic2_Path));
                        jsonObjUploadFile.put("FileName",imageName);
                    }

                    // Blocking call made on the background thread; its result goes back to
                    // onPostExecute as the raw response string.
                    serverResponse = Config.sendJsonRequest(jsonObjUploadFile.toString(),
                            URL);
                    Log.e("OfflineSaveFileResponse", serverResponse.toString());

                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Config.showToastAlert(getActivity(),"Connection not available.");
            }
            // Null when there is no connection or any step above throws; onPostExecute then shows
            // the invalid-response message.
            return serverResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null or one-character response is treated as invalid without parsing it.
            if (response != null && response.length() > 1) {
                try{
                    JSONObject jsonRes = new JSONObject(response);
                    if (jsonRes.getString("ResCode").equalsIgnoreCase("100")){
                        // The values are discarded; getString throws if TxnID or Status is
                        // missing, which sends the flow to the error branch below.
                        jsonRes.getString("TxnID");
                        jsonRes.getString("Status");

                        if(!jsonRes.getString("ResMsg").equalsIgnoreCase("")){
                            Config.showToastAlert(getActivity(), jsonRes.getString("ResMsg"));
                        }

                        // After the first page, upload the second one if it exists
                        if(consentPic2_Path!=null && counter==1) {
                            counter=counter+1;
                            if (pDialog.isShowing()) {
                                // The old dialog is dismissed because the next run's onPreExecute
                                // creates and shows a new one.
                                pDialog.dismiss();
                            }
                            PostDocuments postDocuments = new PostDocuments();
                            postDocuments.execute();

                        }else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Fragment fr = new Frag_Ekys_Done();
                            FragmentManager fm = getFragmentManager();
                            // Popping with a null name and INCLUSIVE clears the whole back stack,
                            // so Back cannot return to the KYC steps.
                            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                            fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                            fragmentTransaction.commit();
                        }
                    }else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Any ResCode other than "100" ends the upload here, with no retry and
                        // counter left as it is.
                        Config.showToastAlert(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Config.showToastAlert(getActivity(), getResources().getString(R.string.err_invalid_server_response));
                }
            }
            else {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Config.showToastAlert(getActivity(), getResources().getString(R.string.err_invalid_server_response));
            }
        }
    }

    /*************************Method to fetch ImageByte From Path**************************/
    public String getImageByteFromPath(String pic_Path){
        String encodedBytes = null;
        try {
            if(pic_Path!=null) {
                File picPath = new File(pic_Path);
                encodedBytes = (Base64.encode(FileUtils.readFileToByteArray(picPath)));
            }else{
                encodedBytes=" ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedBytes;
    }
}
