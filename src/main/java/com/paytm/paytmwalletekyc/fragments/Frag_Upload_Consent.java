/*
 * Lets the user photograph up to two pages of a consent form, preview and remove them, and, once
 * consent is ticked, store one database record per photo before switching to the completion
 * screen. Each camera icon builds a file path under the app's internal files directory and hands
 * the camera app a provider URI to write into. onActivityResult then decodes the photo at half
 * size, rewrites it as JPEG and shows it. The two path fields and the page counter are shared by
 * the camera, result, remove and upload handlers, and a null path means that slot has no usable
 * photo. While shown, the screen also repaints the host activity's step indicator and disables its
 * sync button.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.CheckBoxFlagBean;
import com.paytm.paytmwalletekyc.bean.DocumentDetails;
import com.paytm.paytmwalletekyc.database.DocumentsDatabaseHandler;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Must be hosted by MainActivity, because onActivityCreated and updateStepperUIFlow cast
 * getActivity() to it and reach its public views directly.
 */
public class Frag_Upload_Consent extends Fragment {

    /**
     * Set in onCreateView; every findViewById in onActivityCreated goes through it, so inflation
     * has to happen first.
     */
    View frag_View;
    ImageView img_Consent_picture_1, img_Consent_picture_2,
            img_Consent_take_picture_1, img_Consent_take_picture_2;
    private DocumentsDatabaseHandler doc_details_DB;


    /**
     * Folder relative to getFilesDir(), rebuilt in onActivityCreated from the customer id held
     * statically by Frag_POI_Personal_Details. For example, customer id 42 gives
     * "/KYC/Cust_42/ConsentForm/". Being static, it is shared by every instance of this fragment.
     */
    private static String SD_CARD_DIR;

    /**
     * Half-size bitmaps kept for the enlarged preview on tap; they stay null until a capture for
     * that slot succeeds.
     */
    private Bitmap doc_bmp_1;
    private Bitmap doc_bmp_2;

    /**
     * Absolute photo paths, assigned when the camera is launched and reset to null on launch
     * failure, cancel, processing error or removal. The upload handler treats a non-null path
     * longer than one character as a filled slot.
     */
    String consentPic1_Path;
    String consentPic2_Path;
    private static String title = "";

    CheckBox chk_I_Agree_for_Consent, chk_Print_PVC;
    Button btn_Upload_Consent, btn_Remove_1, btn_Remove_2;
    /**
     * Request codes that tell onActivityResult which of the two slots a camera result belongs to.
     */
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123;
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2 = 345;
    public static boolean I_AGREE_FOR_CONSENT = false;
    /**
     * Passed unchanged to setConsentData for every stored page.
     */
    String recordType = "CONSENT";
    String docType = "CN";
    ImageView image_ConsentImage;
    /**
     * Number of photos currently shown. It goes up after each processed capture and down on each
     * removal, and its value at upload time is written as the page count on every record. For
     * example, two captures and one removal give 1.
     */
    int no_Of_Pages = 0;
    /**
     * Received through the fragment arguments; only its customer id is copied into each consent
     * record.
     */
    private DocumentDetails doc_M_details_poi_BeanObj;
    /**
     * Rebuilt by each setConsentData call, then saved straight away, so it only ever holds the
     * page being stored.
     */
    private DocumentDetails doc_M_details_Consent_BeanObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        frag_View = inflater.inflate(R.layout.fragment_upload_consent, container,
                false);
        // Needs an arguments bundle carrying "doc_M_details_poi"; without arguments,
        // getArguments() returns null and this line throws.
        doc_M_details_poi_BeanObj = getArguments().getParcelable("doc_M_details_poi");
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        img_Consent_picture_1 = (ImageView) frag_View
                .findViewById(R.id.img_consent_pic_1);
        img_Consent_picture_2 = (ImageView) frag_View
                .findViewById(R.id.img_consent_pic_2);
        img_Consent_take_picture_1 = (ImageView) frag_View
                .findViewById(R.id.img_consent_Take_Picture_1);
        img_Consent_take_picture_2 = (ImageView) frag_View
                .findViewById(R.id.img_consent_Take_Picture_2);
        // Built here so the path is ready before any camera click or createDirIfNotExists call.
        SD_CARD_DIR = "/KYC/Cust_" + Frag_POI_Personal_Details.db_Customer_Id + "/ConsentForm/";

        btn_Remove_1 = (Button) frag_View.findViewById(R.id.btn_Remove_Consent_1);
        btn_Remove_2 = (Button) frag_View.findViewById(R.id.btn_Remove_Consent_2);

        btn_Upload_Consent = (Button) frag_View
                .findViewById(R.id.btn_Upload_Consent);
        chk_I_Agree_for_Consent = (CheckBox) frag_View
                .findViewById(R.id.chk_I_Agree);
        chk_Print_PVC = (CheckBox) frag_View.findViewById(R.id.chk_pvc_print);

        updateStepperUIFlow();
        //PVC card printing is hidden
        chk_Print_PVC.setVisibility(View.INVISIBLE);

        //Disable SYNC button
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);

        // Both Remove buttons start disabled and grey because no photo exists yet;
        // onActivityResult enables a button only after its slot's capture succeeds.
        btn_Remove_1.setEnabled(false);
        btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
        btn_Remove_2.setEnabled(false);
        btn_Remove_2.setTextColor(Color.parseColor("#CACACA"));

        img_Consent_take_picture_1
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The folder must exist before the camera app can write the output
                            // file into it.
                            createDirIfNotExists(SD_CARD_DIR);
                            // Fixed name per slot, so retaking a photo overwrites the same file.
                            // For example, "<filesDir>/KYC/Cust_42/ConsentForm/Consent_Pic1.png".
                            consentPic1_Path = getActivity().getFilesDir()
                                    + SD_CARD_DIR + "Consent_Pic1" + ".png";
                            File file = new File(consentPic1_Path);
                            Intent cameraIntent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app cannot open this app's internal files by path, so it
                            // gets a provider URI plus read/write grant flags to write the photo
                            // there.
                            Uri outputFileUri = KycFileProvider.getUriForFile(getActivity(), file);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    outputFileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(cameraIntent,
                                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Cleared so a failed launch is not later treated as a filled slot.
                            consentPic1_Path = null;
                        }
                    }
                });

        img_Consent_take_picture_2
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same launch flow as slot 1, with its own file name and request code.
                            createDirIfNotExists(SD_CARD_DIR);
                            consentPic2_Path = getActivity().getFilesDir()
                                    + SD_CARD_DIR + "Consent_Pic2" + ".png";
                            File file = new File(consentPic2_Path);
                            Intent cameraIntent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri outputFileUri = KycFileProvider.getUriForFile(getActivity(), file);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    outputFileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(cameraIntent,
                                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            consentPic2_Path = null;
                        }
                    }
                });

        btn_Upload_Consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check minimum One photo should be present
                if(consentPic1_Path == null && consentPic2_Path == null) {
                    Config.showToastAlert(getActivity(), "Take atleast one photo of consent form.");
                    return;
                }
                // Nothing is stored unless consent is ticked; otherwise only a toast is shown.
                if (chk_I_Agree_for_Consent.isChecked() == true) {
                    // PVC printing is always recorded as false, since its checkbox is hidden on
                    // this screen.
                    CheckBoxFlagBean.setiAgreeForConsent(true);
                    CheckBoxFlagBean.setPrintPvcCard(false);

                    //Store All Clicked Pictures of CONSENT (Max 2)
                    doc_details_DB = new DocumentsDatabaseHandler(getActivity());
                    // Each slot is saved on its own, and the page number comes from the slot, not
                    // from capture order. A lone photo in slot 2 is therefore stored as page "2"
                    // with a page count of 1.
                    if (consentPic1_Path != null && consentPic1_Path.length() > 1) {
                        setConsentData(recordType, docType, "", "", consentPic1_Path, String.valueOf(no_Of_Pages), "1");
                        //Save into database

                        String custom_Pic_Name = consentPic1_Path.substring(consentPic1_Path.lastIndexOf("/KYC/") + 5,consentPic1_Path.length());
                        doc_M_details_Consent_BeanObj.setCustom_doc_Pic_Name(custom_Pic_Name);

                        // One database row per captured page.
                        doc_details_DB
                                .addDocumentDetails(doc_M_details_Consent_BeanObj);
                    }
                    if (consentPic2_Path != null && consentPic2_Path.length() > 1) {
                        setConsentData(recordType, docType, "", "", consentPic2_Path, String.valueOf(no_Of_Pages), "2");
                        //Save into database
                        String custom_Pic_Name = consentPic2_Path.substring(consentPic2_Path.lastIndexOf("/KYC/") + 5,consentPic2_Path.length());
                        doc_M_details_Consent_BeanObj.setCustom_doc_Pic_Name(custom_Pic_Name);
                        doc_details_DB
                                .addDocumentDetails(doc_M_details_Consent_BeanObj);
                    }

                    Fragment fr = new Frag_Ekys_Done();
                    FragmentManager fm = getFragmentManager();
                    // Clears the whole back stack, so Back from the completion screen does not
                    // return to this or earlier steps.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction fragmentTransaction = fm
                            .beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter,
                            R.anim.exit);
                    // Replaces the main container's content with the completion fragment, using
                    // the enter/exit animations.
                    fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                    fragmentTransaction.commit();
                } else {
                    Config.showToastAlert(getActivity(),
                            "Check I Agree for consent.");
                }
            }
        });

        btn_Remove_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the camera placeholder and disables this button. Only the path is
                // nulled and the file stays on disk, so the upload handler simply skips this slot.
                btn_Remove_1.setEnabled(false);
                btn_Remove_1.setTextColor(Color.parseColor("#CACACA"));
                img_Consent_take_picture_1.setVisibility(View.VISIBLE);
                img_Consent_take_picture_1.setImageResource(R.drawable.camera);
                img_Consent_picture_1.setVisibility(View.GONE);
                consentPic1_Path = null;
                no_Of_Pages--;
            }
        });

        btn_Remove_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same removal steps as slot 1, applied to the second slot.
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
                // Shows the stored half-size bitmap enlarged; doc_bmp_1 is set only after a slot-1
                // capture result is decoded.
                Config.showLargeImageBitmap(getActivity(), doc_bmp_1);
            }
        });
        img_Consent_picture_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.showLargeImageBitmap(getActivity(), doc_bmp_2);
            }
        });



        //Sync button does nothing on this screen
        ((MainActivity)getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Creates a new DocumentDetails on each call, so the two pages are separate objects, each with
     * the customer id of the POI bean. Callers in this class pass empty strings for expiry date
     * and document number.
     */
    public void setConsentData(String recordType, String docType, String docExpirydate,
                               String docNo, String doc_image_path, String noOfPages, String pageNo) {
        doc_M_details_Consent_BeanObj = new DocumentDetails();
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

        // The request code decides which slot's path, bitmap, views and Remove button the result
        // updates.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
            if (resultCode == getActivity().RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves both width and height, so a 4000x3000 photo decodes to
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                doc_bmp_1 = BitmapFactory.decodeFile(consentPic1_Path, options);
                try {
                    File file = new File(consentPic1_Path);

                    // Replaces the camera's file at the same path with a JPEG at quality 70. The
                    // path keeps its ".png" name, and that name is what gets stored.
                    if (file.exists())
                        file.delete();
                    // try-with-resources closes the stream even if compress or flush throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        doc_bmp_1.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    }

                    // Adding Image to ImageView
                    img_Consent_take_picture_1.setVisibility(View.GONE);
                    img_Consent_picture_1.setVisibility(View.VISIBLE);
                    img_Consent_picture_1.setImageBitmap(doc_bmp_1);

                    // Repaints the step indicator, then counts the page only after the file has
                    // been rewritten and the preview shown.
                    updateStepperUIFlow();
                    no_Of_Pages += 1;
                    //Enable Remove Button
                    btn_Remove_1.setEnabled(true);
                    btn_Remove_1.setTextColor(Color.parseColor("#000000"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while rewriting the file nulls the path, so this slot is not
                    // saved and the page counter is unchanged.
                    consentPic1_Path = null;
                }

            } else {
                // A cancelled or failed capture leaves no usable photo, so the slot is cleared.
                Toast.makeText(getActivity(), "Image not captured",
                        Toast.LENGTH_SHORT).show();
                consentPic1_Path = null;
            }
        }

        else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_2) {
            // Same processing as slot 1, applied to the second slot's path, bitmap and views.
            if (resultCode == getActivity().RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                doc_bmp_2 = BitmapFactory.decodeFile(consentPic2_Path, options);
                try {
                    File file = new File(consentPic2_Path);

                    if (file.exists())
                        file.delete();

                    try (FileOutputStream out = new FileOutputStream(file)) {
                        doc_bmp_2.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    }
                    // Adding Image to ImageView
                    img_Consent_take_picture_2.setVisibility(View.GONE);
                    img_Consent_picture_2.setVisibility(View.VISIBLE);
                    img_Consent_picture_2.setImageBitmap(doc_bmp_2);

                    updateStepperUIFlow();
                    no_Of_Pages += 1;
                    //Enable Remove Button
                    btn_Remove_2.setEnabled(true);
                    btn_Remove_2.setTextColor(Color.parseColor("#000000"));
                } catch (Exception e) {
                    e.printStackTrace();
                    consentPic2_Path = null;
                }
            } else {
                Toast.makeText(getActivity(), "Image not captured",
                        Toast.LENGTH_SHORT).show();
                consentPic2_Path = null;
            }
        }
    }

    /**
     * Resolves the path against getFilesDir(); mkdirs creates any missing parent folders, and the
     * result is logged at error level.
     */
    public void createDirIfNotExists(String path) {
        File file = new File(getActivity().getFilesDir(), path);
        if (!file.exists()) {
            boolean made = file.mkdirs();
            Log.e("file created", "created" + made);
        }
    }

    /**
     * Marks the first three steps of the host's indicator as done with green ticks and connectors,
     * and highlights the consent step as the current one.
     */
    public void updateStepperUIFlow(){
        ((MainActivity)getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvAddDetails.setTextColor(Color.parseColor("#000000"));
        ((MainActivity)getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).img4.setImageResource(R.drawable.round_green);
    }

}
