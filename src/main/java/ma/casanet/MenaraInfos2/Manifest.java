package ma.casanet.MenaraInfos2;

/** 
 * Automatically generated file. DO NOT MODIFY 
 */ 
public final class  Manifest  
{ 
    public final static class permission {  
        public static final String C2D_MESSAGE="ma.casanet.MenaraInfos2.permission.C2D_MESSAGE";
    }

}
