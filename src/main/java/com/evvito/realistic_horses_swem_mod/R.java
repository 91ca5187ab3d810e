package com.evvito.realistic_horses_swem_mod;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int colorSlot1=2131034112;
        public static final int colorSlot2=2131034113;
        public static final int colorSlot3=2131034114;
        public static final int colorSlot4=2131034115;
        public static final int colorSlot5=2131034116;
        public static final int colorSlot6=2131034224;
        public static final int colorSlot7=2131034702;
        public static final int colorSlot8=2131034712;
        public static final int colorSlot9=2131034730;
    }

    public static final class drawable {
        private drawable() {}

        public static final int drawableSlot1=2131165306;
        public static final int drawableSlot10=2131165373;
        public static final int drawableSlot11=2131165374;
        public static final int drawableSlot2=2131165320;
        public static final int drawableSlot3=2131165321;
        public static final int drawableSlot4=2131165322;
        public static final int drawableSlot5=2131165323;
        public static final int drawableSlot6=2131165365;
        public static final int drawableSlot7=2131165366;
        public static final int drawableSlot8=2131165367;
        public static final int drawableSlot9=2131165372;
        public static final int ic_launcher_background=2131165311;
        public static final int ic_launcher_foreground=2131165312;
    }

    public static final class id {
        private id() {}

        public static final int Ahtc5pyz3rb=2131231296;
        public static final int Mofksurqtg=2131231294;
        public static final int TextView12=2131230744;
        public static final int TextView14=2131230745;
        public static final int TextView22=2131230746;
        public static final int TextView24=2131230747;
        public static final int TextView32=2131230748;
        public static final int TextView34=2131230749;
        public static final int TextView42=2131230750;
        public static final int TextView44=2131230751;
        public static final int TextView52=2131230752;
        public static final int TextView54=2131230753;
        public static final int TextView62=2131230754;
        public static final int TextView64=2131230755;
        public static final int Zjrudasl4lbqyyj=2131231292;
        public static final int bannerAdView=2131230836;
        public static final int contentLayout=2131230757;
        public static final int em2hvouc=2131231295;
        public static final int horseButton1=2131231283;
        public static final int horseButton2=2131231124;
        public static final int horseButton3=2131230880;
        public static final int horseButton4=2131231078;
        public static final int horseButton5=2131230734;
        public static final int horseButton6=2131230942;
        public static final int horseImageButton1=2131231079;
        public static final int horseImageButton2=2131230727;
        public static final int horseImageButton3=2131230725;
        public static final int horseImageButton4=2131231282;
        public static final int horseImageButton5=2131230741;
        public static final int horseImageButton6=2131231122;
        public static final int horseLabel1=2131231133;
        public static final int horseLabel2=2131230972;
        public static final int horseLabel3=2131231182;
        public static final int horseLabel4=2131231256;
        public static final int horseLabel5=2131230735;
        public static final int horseLabel6=2131230726;
        public static final int idSlot1=2131230729;
        public static final int idSlot10=2131231098;
        public static final int idSlot11=2131231105;
        public static final int idSlot12=2131231123;
        public static final int idSlot13=2131231281;
        public static final int idSlot2=2131230731;
        public static final int idSlot3=2131230732;
        public static final int idSlot4=2131230758;
        public static final int idSlot5=2131230759;
        public static final int idSlot6=2131230760;
        public static final int idSlot7=2131230999;
        public static final int idSlot8=2131231002;
        public static final int idSlot9=2131231020;
        public static final int imageView1=2131230986;
        public static final int imageView2=2131230987;
        public static final int imageView3=2131230988;
        public static final int imageView4=2131230989;
        public static final int imageView5=2131230990;
        public static final int imageView6=2131230991;
        public static final int itoxttgk2nj=2131231290;
        public static final int linInf1=2131231009;
        public static final int linInf2=2131231010;
        public static final int linInf3=2131231011;
        public static final int linInf4=2131231012;
        public static final int linInf5=2131231013;
        public static final int linInf6=2131231014;
        public static final int loadingLayout=2131230756;
        public static final int ly3exas1ncrlxcx6v=2131231291;
        public static final int menuItemConsent=2131231198;
        public static final int menuItemPrivacy=2131230937;
        public static final int menuItemStore=2131230721;
        public static final int nextButton=2131231288;
        public static final int ochpvp4nv70xcu=2131231293;
        public static final int previewImageView=2131231284;
        public static final int progressBar=2131231285;
        public static final int progressText=2131231286;
        public static final int ratingBar=2131231289;
        public static final int startButton=2131231287;
        public static final int svcfrxjmjk4baeum=2131231297;
        public static final int tableLayout1=2131231200;
        public static final int tableRow1=2131231201;
        public static final int tableRow2=2131231202;
        public static final int tableRow3=2131231203;
        public static final int tableRow4=2131231204;
        public static final int tableRow5=2131231205;
        public static final int tableRow6=2131231206;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_ad_loading=2131427382;
        public static final int activity_main=2131427356;
        public static final int bgsjh6ofzqumwvl=2131427384;
        public static final int buirwnsebef=2131427383;
        public static final int consentSplash=2131427381;
        public static final int layoutSlot1=2131427357;
        public static final int layoutSlot2=2131427360;
        public static final int layoutSlot3=2131427377;
        public static final int layoutSlot4=2131427378;
        public static final int layoutSlot5=2131427379;
        public static final int layoutSlot6=2131427380;
        public static final int rating_dialog=2131427385;
    }

    public static final class menu {
        private menu() {}

        public static final int bah5hny0=2131492865;
        public static final int optionsMenu=2131492864;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher=2131558400;
        public static final int ic_launcher_round=2131558401;
    }

    public static final class string {
        private string() {}

        public static final int B9ppcfjedu3e3=2131689705;
        public static final int Iz3stmn=2131689702;
        public static final int K08axdfr98xl=2131689708;
        public static final int Oppxrqdr=2131689704;
        public static final int Xqui12tcg2dqk=2131689692;
        public static final int Xu8nci6rh=2131689707;
        public static final int Y0kf77qc4eugj3=2131689701;
        public static final int Zi5fkedk7zya2bpmg=2131689699;
        public static final int app_name=2131689532;
        public static final int firstProgressSuffix=2131689697;
        public static final int firstStageDoneText=2131689700;
        public static final int interstitialAdUnitId=2131689577;
        public static final int jldichek1txvbnkpe=2131689698;
        public static final int ksmfudywefzyhe=2131689690;
        public static final int lowRatingMessage=2131689696;
        public static final int privacyPolicyUrl=2131689671;
        public static final int publisherId=2131689689;
        public static final int ratingDialogStartTime=2131689693;
        public static final int ratingDialogTitle=2131689694;
        public static final int ratingSubmitButton=2131689695;
        public static final int rw8iquktqog=2131689691;
        public static final int secondProgressSuffix=2131689703;
        public static final int storeUrl=2131689498;
        public static final int stringDone=2131689706;
        public static final int stringSlot1=2131689472;
        public static final int stringSlot10=2131689488;
        public static final int stringSlot11=2131689489;
        public static final int itemTitle=2131689474;
        public static final int itemTitleAuthor1=2131689475;
        public static final int itemTitleAuthor2=2131689476;
        public static final int itemTitleAuthor3=2131689477;
        public static final int itemTitleAuthor4=2131689478;
        public static final int itemTitleAuthor5=2131689479;
        public static final int itemTitleAuthor6=2131689480;
        public static final int stringSlot13=2131689491;
        public static final int stringSlot14=2131689492;
        public static final int stringSlot15=2131689493;
        public static final int stringSlot16=2131689494;
        public static final int stringSlot17=2131689495;
        public static final int stringSlot18=2131689496;
        public static final int stringSlot19=2131689497;
        public static final int stringSlot2=2131689473;
        public static final int stringSlot20=2131689499;
        public static final int stringSlot21=2131689500;
        public static final int stringSlot22=2131689501;
        public static final int stringSlot24=2131689503;
        public static final int stringSlot25=2131689560;
        public static final int stringSlot26=2131689561;
        public static final int stringSlot27=2131689569;
        public static final int stringSlot28=2131689570;
        public static final int stringSlot29=2131689573;
        public static final int stringSlot3=2131689481;
        public static final int stringSlot30=2131689575;
        public static final int stringSlot31=2131689576;
        public static final int stringSlot32=2131689657;
        public static final int stringSlot33=2131689658;
        public static final int stringSlot34=2131689664;
        public static final int stringSlot35=2131689665;
        public static final int stringSlot36=2131689666;
        public static final int stringSlot37=2131689667;
        public static final int stringSlot38=2131689668;
        public static final int stringSlot39=2131689669;
        public static final int stringSlot4=2131689482;
        public static final int stringSlot40=2131689670;
        public static final int stringSlot41=2131689681;
        public static final int stringSlot42=2131689682;
        public static final int stringSlot43=2131689683;
        public static final int stringSlot44=2131689684;
        public static final int stringSlot45=2131689688;
        public static final int stringSlot46=2131689490;
        public static final int stringSlot47=2131689502;
        public static final int stringSlot5=2131689483;
        public static final int stringSlot6=2131689484;
        public static final int stringSlot7=2131689485;
        public static final int stringSlot8=2131689486;
        public static final int stringSlot9=2131689487;
    }

    public static final class style {
        private style() {}

        public static final int appTheme=2131756063;
        public static final int styleSlot1=2131756062;
    }

}
