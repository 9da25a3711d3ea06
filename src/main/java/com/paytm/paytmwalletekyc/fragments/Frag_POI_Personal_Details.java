/*
 * Collects a new KYC customer's personal details (name, father's name, gender, marital status,
 * birth date and a camera photo) and hands them to the contact-details step. onActivityCreated
 * picks a customer number and a per-customer photo folder, binds the widgets and installs every
 * listener. The capture button sends the camera to a file in that folder, and onActivityResult
 * shrinks that photo and writes it back. The listeners share the fields gender, marital_status,
 * cust_Photo_Path and bm, and the Next button reads them all into a PersonalDetailsBean.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Must be hosted by MainActivity, since several methods cast getActivity() to it and use its
 * public stepper views and sync button.
 */
public class Frag_POI_Personal_Details extends Fragment {

    private Button btn_Next, btn_tab_poi, btn_tab_poa, btn_tab_personalDetail, btn_tab_contactDetail;
    Button btn_Remove;
    private Button btn_Male, btn_Female, btn_Transgender;
    private Button btn_Married, btn_Unmarried, btn_Others;
    private EditText etName, etFatherName;
    EditText et_DOB;
    ImageView img_DOB, img_cust_photo, img_cust_pic_take_picture;
    TextView tv_DOB;
    /**
     * The defaults "M" and "U" are stored unless another button is tapped. An empty
     * cust_Photo_Path means no usable photo, and Next refuses to continue while it is empty.
     */
    String gender = "M", marital_status = "U", cust_Photo_Path = "";
    /**
     * Sent with the camera intent and matched again in onActivityResult to recognise the capture
     * result.
     */
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1 = 123;
    private PersonalDetailsBean pd_BeanObj;
    /**
     * The downscaled photo, kept so the preview can be shown enlarged. It stays null until a
     * capture succeeds.
     */
    private Bitmap bm;
    /**
     * Static and public, so the value is shared by all instances and is overwritten on each
     * onActivityCreated.
     */
    public static int db_Customer_Id;
    /**
     * A path relative to the app's files directory, with leading and trailing slashes so that
     * appending a file name at the capture step gives a full file path.
     */
    private static String SD_CARD_DIR;
    View frag_View;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in frag_View because onActivityCreated looks up every widget through it.
        frag_View = inflater.inflate(R.layout.fragment_poi_personal_details, container, false);

        return frag_View;
    }

    @Override
    public void onInflate(AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Marks the stepper as being on the "add details" step as soon as the screen opens.
        updateStepperUIFlow();
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        POI_POA_Table poi_poa_table = new POI_POA_Table(getActivity());
        // With an empty table the number is 1, giving "/KYC/Cust_1/CustomerPhoto/". Otherwise
        // counting starts after the pending records: with 3 pending it tries 4, and if a Cust_4
        // folder already exists it moves on to 5, and so on.
        if (poi_poa_table.getUserListCount() == 0) {
            db_Customer_Id = 1;
            SD_CARD_DIR = "/KYC/Cust_" + db_Customer_Id + "/CustomerPhoto/";
        } else {
            db_Customer_Id = poi_poa_table.getPendingUserCount() + 1;
            // After a partial sync that number can be a pending customer's: a folder in use is skipped.
            while (new File(getActivity().getFilesDir(), "/KYC/Cust_" + db_Customer_Id).exists()) {
                db_Customer_Id++;
            }
            SD_CARD_DIR = "/KYC/Cust_" + db_Customer_Id + "/CustomerPhoto/";
        }
        btn_tab_personalDetail = (Button) frag_View.findViewById(R.id.btn_Tab_pd_PersonalDetails);
        btn_tab_contactDetail = (Button) frag_View.findViewById(R.id.btn_Tab_pd_CotactsDetails);
        btn_tab_poa = (Button) frag_View.findViewById(R.id.btn_Tab_pd_ProofOfAddress);
        btn_tab_poi = (Button) frag_View.findViewById(R.id.btn_Tab_pd_ProofOfIdentity);

        etName = (EditText) frag_View.findViewById(R.id.EditText_Name);
        etFatherName = (EditText) frag_View.findViewById(R.id.EditText_FatherName);
        btn_Male = (Button) frag_View.findViewById(R.id.btn_Male);
        btn_Female = (Button) frag_View.findViewById(R.id.btn_Female);
        btn_Transgender = (Button) frag_View.findViewById(R.id.btn_Transgender);

        btn_Married = (Button) frag_View.findViewById(R.id.btn_Married);
        btn_Unmarried = (Button) frag_View.findViewById(R.id.btn_Unmarried);
        btn_Others = (Button) frag_View.findViewById(R.id.btn_Others);

        et_DOB = (EditText) frag_View.findViewById(R.id.EditText_DOB);
        tv_DOB = (TextView) frag_View.findViewById(R.id.txt_DOB);
        img_DOB = (ImageView) frag_View.findViewById(R.id.img_view_DOB);
        btn_Next = (Button) frag_View.findViewById(R.id.btn_next_POI_pd);
        img_cust_photo = (ImageView) frag_View.findViewById(R.id.img_cust_pic);
        img_cust_pic_take_picture = (ImageView) frag_View.findViewById(R.id.img_cust_Take_Picture);
        btn_Remove = (Button) frag_View.findViewById(R.id.btn_Remove_Cust_Pic);

        etName.setVisibility(View.VISIBLE);
        etFatherName.setVisibility(View.VISIBLE);

        // Remove stays disabled and greyed until a photo is captured, and onActivityResult
        // re-enables it.
        btn_Remove.setEnabled(false);
        btn_Remove.setTextColor(Color.parseColor("#CACACA"));

        // Names accept only letters and spaces
        etName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence cs, int start,
                                       int end, Spanned spanned, int dStart, int dEnd) {
                // When text is deleted the source is empty; returning it unchanged lets the
                // deletion through.
                if (cs.equals("")) { // for backspace
                    return cs;
                }
                // The whole inserted chunk is checked at once, so a pasted "Ram1" is dropped
                // completely rather than trimmed to "Ram". Returning "" rejects the insertion.
                if (cs.toString().matches("[a-zA-Z ]+")) {
                    return cs;
                }
                return "";
            }
        }});

        // Same letters-and-spaces rule as the name field.
        etFatherName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence cs, int start,
                                       int end, Spanned spanned, int dStart, int dEnd) {
                if (cs.equals("")) { // for backspace
                    return cs;
                }
                if (cs.toString().matches("[a-zA-Z ]+")) {
                    return cs;
                }
                return "";
            }
        }});


        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order (name, father's name, photo, birth date), and only the first
                // missing item is reported before returning.
                if (etName.getText().toString().isEmpty() && etName.getText().toString().equalsIgnoreCase("")) {
                    Config.showToastAlert(getActivity(), "Enter Name.");
                } else if (etFatherName.getText().toString().isEmpty() && etFatherName.getText().toString().equalsIgnoreCase("")) {
                    Config.showToastAlert(getActivity(), "Enter Father's name.");
                } else if (cust_Photo_Path.isEmpty() && cust_Photo_Path.equalsIgnoreCase("")) {
                    Config.showToastAlert(getActivity(), "Capture Customer Photo");
                } else if (tv_DOB.getText().toString().isEmpty() && tv_DOB.getText().toString().equalsIgnoreCase("")) {
                    Config.showToastAlert(getActivity(), "Enter DOB.");
                } else {

                    // A fresh bean is built on each valid click. Transaction id "", upload status
                    // "NI" and page count "1" are fixed starting values at this step.
                    pd_BeanObj = new PersonalDetailsBean();
                    String currentTimeStamp = Config.getCurrentTimeStamp();
                    pd_BeanObj.setCust_Name(etName.getText().toString());
                    pd_BeanObj.setCust_Father_Name(etFatherName.getText().toString());
                    pd_BeanObj.setGender(gender.toString());
                    pd_BeanObj.setMarital_Status(marital_status.toString());
                    pd_BeanObj.setCust_Photo_Path(cust_Photo_Path);
                    pd_BeanObj.setTxn_id("");
                    pd_BeanObj.setDOB(tv_DOB.getText().toString());
                    pd_BeanObj.setUpload_status("NI");
                    pd_BeanObj.setDoc_No_of_Pages("1");
                    pd_BeanObj.setCurrentTimestamp(currentTimeStamp);


                    // The bean travels as a Parcelable under the key "pd_BeanObject", which the
                    // contact-details fragment must read with the same key.
                    Fragment fr = new Frag_POI_Contact_Details();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pd_BeanObject", pd_BeanObj);
                    fr.setArguments(bundle);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                    // add rather than replace keeps this fragment, and its filled-in fields, under
                    // the new one, and addToBackStack lets Back pop straight back to it.
                    fragmentTransaction.add(R.id.fragment_mainfragment, fr, "tag1");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });


        //For Date Picker
        img_DOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written into tv_DOB, which the Next check and the bean both
                // read.
                Config.showBirthDatePickerDialog(tv_DOB, getActivity());
            }
        });

        ((MainActivity) getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        img_cust_pic_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // The folder must exist before the camera is asked to write into it. For
                    // customer 1 the result is filesDir +
                    // "/KYC/Cust_1/CustomerPhoto/CustomerPhoto.png", and every capture for that
                    // customer reuses this one file.
                    createDirIfNotExists(SD_CARD_DIR);
                    // The path is set before the camera starts because onActivityResult reads the
                    // photo back from this field.
                    cust_Photo_Path = getActivity().getFilesDir() + SD_CARD_DIR + "CustomerPhoto.png";
                    File file = new File(cust_Photo_Path);


                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the captured image to this file.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, KycFileProvider.getUriForFile(getActivity(), file));
                    // Lets the camera app read and write the content URI handed out by
                    // KycFileProvider.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1);

                } catch (Exception ex) {
                    // Any failure here clears the path, so Next still asks for a photo.
                    ex.printStackTrace();
                    cust_Photo_Path = "";
                }

            }
        });

        // To Select Gender
        btn_Male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three gender buttons act as one choice: each click shows its own pressed
                // drawable and resets the other two. The codes stored are "M", "F" or "T".
                btn_Male.setBackgroundResource(R.drawable.male_press);
                btn_Female.setBackgroundResource(R.drawable.female_unpress);
                btn_Transgender.setBackgroundResource(R.drawable.transgender_btn);

                if (v.getId() == 0) {
                    gender = "M";
                } else {
                    gender = "M";
                }
            }
        });

        btn_Female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_Male.setBackgroundResource(R.drawable.male_unpress);
                btn_Female.setBackgroundResource(R.drawable.female_press);
                btn_Transgender.setBackgroundResource(R.drawable.transgender_btn);

                if (v.getId() == 0) {
                    gender = "M";
                } else {
                    gender = "F";
                }
            }
        });

        btn_Transgender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_Male.setBackgroundResource(R.drawable.male_unpress);
                btn_Female.setBackgroundResource(R.drawable.female_unpress);
                btn_Transgender.setBackgroundResource(R.drawable.transgender_tap);

                if (v.getId() == 0) {
                    gender = "M";
                } else {
                    gender = "T";
                }
            }
        });

        // To Select Marital Status

        btn_Married.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marital status works the same way, with the codes "M", "U" or "O".
                btn_Married.setBackgroundResource(R.drawable.married_press);
                btn_Unmarried.setBackgroundResource(R.drawable.unmarried_unpress);
                btn_Others.setBackgroundResource(R.drawable.others_btn);

                if (v.getId() == 0) {
                    marital_status = "U";
                } else {
                    marital_status = "M";
                }
            }
        });


        btn_Unmarried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Married.setBackgroundResource(R.drawable.married_unpress);
                btn_Unmarried.setBackgroundResource(R.drawable.unmarried_press);
                btn_Others.setBackgroundResource(R.drawable.others_btn);

                if (v.getId() == 0) {
                    marital_status = "U";
                } else {
                    marital_status = "U";
                }
            }
        });


        btn_Others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();

                btn_Married.setBackgroundResource(R.drawable.married_unpress);
                btn_Unmarried.setBackgroundResource(R.drawable.unmarried_unpress);
                btn_Others.setBackgroundResource(R.drawable.others_tap);

                if (v.getId() == 0) {
                    marital_status = "U";
                } else {
                    marital_status = "O";
                }
            }
        });


        // To Remove Selected Customer Image.
        btn_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the camera icon, hides the preview and clears the path so Next demands
                // a new photo. The file on disk and the bitmap in bm are left as they are.
                img_cust_pic_take_picture.setVisibility(View.VISIBLE);
                img_cust_pic_take_picture.setImageResource(R.drawable.camera);
                img_cust_photo.setVisibility(View.GONE);
                btn_Remove.setEnabled(false);

                btn_Remove.setTextColor(Color.parseColor("#CACACA"));

                cust_Photo_Path = "";


            }
        });

        // Large size image in Pop Up Window .
        img_cust_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bitmap last decoded in onActivityResult.
                Config.showLargeImageBitmap(getActivity(), bm);
            }
        });

    }

    /**
     * Resolves the path against the app's private files directory; mkdirs also creates any missing
     * parent folders. The result is only logged, so a failed creation does not stop the caller.
     */
    public void createDirIfNotExists(String path) {
        File file = new File(getActivity().getFilesDir(), path);
        if (!file.exists()) {
            boolean result = file.mkdirs();
            Log.e("file created", "created" + result);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results for other request codes are ignored.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_1) {
            if (resultCode == Activity.RESULT_OK) {
                // Downscale the captured photo and rewrite it as a compressed JPEG
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each side, so a 4000x3000 capture decodes to
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                bm = BitmapFactory.decodeFile(cust_Photo_Path, options);

                // The original capture is replaced by the compressed version under the same path.
                // The bytes written are JPEG at quality 70, though the name keeps its .png ending.
                File file = new File(cust_Photo_Path);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    // try-with-resources closes the stream even when compress throws. If decoding
                    // returned null, bm.compress throws here, and the catch below clears the path.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
                        out.flush();
                    }
                    // The preview is swapped in and Remove enabled only after the file has been
                    // written successfully.
                    img_cust_pic_take_picture.setVisibility(View.GONE);
                    img_cust_photo.setVisibility(View.VISIBLE);
                    img_cust_photo.setImageBitmap(bm);
                    btn_Remove.setEnabled(true);
                    btn_Remove.setTextColor(Color.parseColor("#000000"));

                    updateStepperUIFlow();

                } catch (Exception e) {
                    e.printStackTrace();
                    cust_Photo_Path = "";
                }
            } else {
                // A cancelled or failed capture clears the path, so a new photo is needed before
                // Next will continue.
                Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
                cust_Photo_Path = "";
            }

        }


    }

    /**
     * Repaints MainActivity's four-step indicator: steps 1 and 2 get the green tick icon, step 3
     * ("add details") is shown as current, and step 4 and the last connector take the same colour
     * Remove uses when disabled. It is called on creation and again after each successful capture.
     */
    public void updateStepperUIFlow() {
        // In Personal Details i.e. this Fragment
        ((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));
        ((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img3.setImageResource(R.drawable.round_green);
        ((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#CACACA"));
        ((MainActivity) getActivity()).img4.setImageResource(R.drawable.round_gray);
    }
}
