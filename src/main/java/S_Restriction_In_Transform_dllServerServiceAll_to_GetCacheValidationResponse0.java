/*
 * Implements Restrictions by returning one static HashMap on every call; it starts empty, and
 * entries put into RESTRICTIONS reach all callers.
 */
import com.contivo.mixedruntime.model.Restrictions;

import java.util.HashMap;
import java.util.Map;

public class S_Restriction_In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0 implements Restrictions
{                  
   public final static Map<String, String[][]> RESTRICTIONS = new HashMap<String, String[][]>(); 

   @Override
   public Map<String, String[][]> getRestrictions()
   {
      return RESTRICTIONS; 
   }
}
