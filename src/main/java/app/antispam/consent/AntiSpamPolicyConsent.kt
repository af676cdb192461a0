/*
 * Builds the Compose UI for choosing an email marketing permission on a contact: either a single
 * implied-permission check box or a choice between implied and express permission. It also builds
 * bottom-sheet bodies that explain the permissions. The consent screen and the two contact-form
 * composables each lay out one of these consent widgets. They turn taps into callbacks carrying a
 * PermissionMode, and the caller holds the selected mode and passes it back in. Info icons and
 * links report PermissionInfoType or PolicyUrl values instead of navigating themselves. The
 * anti-spam disclaimer tags its two link phrases with string annotations, and a tap offset is
 * matched against them to choose which PolicyUrl to report.
 */
package app.antispam.consent

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.PolicyUrl
import app.contacts.R
import app.contentunavailable.CircleCheckBox
import app.theme.DividerColor
import ui.theme.LinkBlue as LinkColor
import app.contentunavailable.TextPrimaryColor as PrimaryTextColor
import ui.theme.AppFontFamily

/**
 * Shows a semibold heading, then one row per bullet: a bullet mark from resources and the bullet
 * text, 16.dp apart. An empty list leaves just the heading.
 */
@Composable
private fun renderBulletedParagraph(
  text: String,
  bullets: List<String>,
) {
  Column {
    Text(
      text = text,
      color = PrimaryTextColor,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      fontFamily = AppFontFamily
    )
    bullets.forEach { bullet ->
      Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
          text = stringResource(R.string.bullet_point),
          color = PrimaryTextColor,
          fontSize = 14.sp,
          fontWeight = FontWeight.SemiBold,
          fontFamily = AppFontFamily
        )
        Text(text = bullet, color = PrimaryTextColor, fontSize = 14.sp, fontFamily = AppFontFamily)
      }
    }
  }
}

/**
 * Single check box with the consent title and description beside it. Checkbox keeps no state of
 * its own: it shows the checked value given and hands the new value to onToggle. It only changes
 * when the caller recomposes it with a new value.
 */
@Composable
private fun renderEmailMarketingConsent(modifier: Modifier = Modifier, checked: Boolean, onToggle: (Boolean) -> Unit) {
  Row(modifier = modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
    Checkbox(checked = checked, onCheckedChange = onToggle)
    Column(modifier = Modifier.padding(top = 10.dp, bottom = 8.dp)) {
      Text(
        text = stringResource(R.string.email_marketing_consent_title),
        color = PrimaryTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
      )
      Text(
        text = stringResource(R.string.email_marketing_consent_description),
        modifier = Modifier.padding(top = 8.dp),
        color = PrimaryTextColor,
        fontSize = 16.sp
      )
    }
  }
}

/**
 * Static explanation of permissions: two bulleted paragraphs, a footnote and the disclaimer, split
 * by dividers and spaced 16.dp apart. The only interactive parts are the disclaimer links, which
 * report to onKnowledgeBaseArticle.
 */
@Composable
fun showGenericPermissionsInfo(onKnowledgeBaseArticle: (PolicyUrl) -> Unit, modifier: Modifier = Modifier) {
  Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
    Divider(color = DividerColor)
    renderBulletedParagraph(
      text = stringResource(R.string.permission_info_first_paragraph),
      bullets = listOf(stringResource(R.string.permission_info_first_bullet))
    )
    renderBulletedParagraph(
      text = stringResource(R.string.permission_info_second_paragraph),
      bullets = listOf(
        stringResource(R.string.permission_info_second_first_bullet),
        stringResource(R.string.permission_info_second_second_bullet)
      )
    )
    Divider(color = DividerColor)
    Text(
      text = stringResource(R.string.permission_info_footnote),
      color = PrimaryTextColor,
      fontSize = 14.sp,
      fontFamily = AppFontFamily
    )
    Divider(color = DividerColor)
    // Passes 14.sp so the disclaimer matches the footnote size instead of its 16.sp default.
    renderAntiSpamDisclaimerText(onClick = onKnowledgeBaseArticle, color = PrimaryTextColor, fontSize = 14.sp)
  }
}

/**
 * Fixes which PermissionInfoType a tap reports. The consent screen's info icon uses it.
 */
private fun openPermissionGeneralInfo(onKnowledgeBaseArticle: (PermissionInfoType) -> Unit) {
  onKnowledgeBaseArticle(PermissionInfoType.PermissionGeneralInfo)
}

/**
 * Fixes the PermissionInfoType reported by the permission-types link on the consent screen.
 */
private fun openImpliedAndExpressInfo(onKnowledgeBaseArticle: (PermissionInfoType) -> Unit) {
  onKnowledgeBaseArticle(PermissionInfoType.ImpliedAndExpressPermissionsInfo)
}

/**
 * Generic bottom-sheet layout: a title row, an optional text line, then the caller's content. All
 * of it sits in one column that scrolls when taller than the sheet. The column has no top padding
 * because the title row adds its own 24.dp.
 */
@Composable
fun showTooltipInfoBottomSheet(
  title: String,
  modifier: Modifier = Modifier,
  iconRes: String? = null,
  @DrawableRes iconId: Int? = null,
  content: @Composable () -> Unit
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start
  ) {
    Row(modifier = Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      // Display the optional icon if one is given.
      iconId?.let {
        Icon(
          painter = painterResource(it),
          contentDescription = null,
          modifier = Modifier.alignByBaseline(),
          tint = PrimaryTextColor
        )
      }

      // When iconId is null the row holds only the title, which then sits at the start of the row.
      Text(
        text = title,
        modifier = Modifier.alignByBaseline(),
        color = PrimaryTextColor,
        fontSize = 20.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFontFamily
      )
    }

    // iconRes is shown as a plain text line under the title, not as an image. A null value leaves
    // the line out.
    iconRes?.let {
      Text(
        text = it,
        color = PrimaryTextColor,
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = AppFontFamily
      )
    }

    content()
  }
}

/**
 * Choice between implied and express permission. Both checked flags come from the caller, so this
 * composable keeps no selection. It only reports which mode was tapped through onTooltipTapped.
 * The link under the title calls onSelectImplied.
 */
@Composable
private fun renderAdvancedEmailMarketingConsent(
  modifier: Modifier = Modifier,
  checkedImplied: Boolean,
  checkedExpress: Boolean,
  onSelectImplied: () -> Unit,
  onTooltipTapped: (PermissionMode) -> Unit
) {
  Column(modifier = modifier.padding(16.dp)) {
    Text(
      text = stringResource(R.string.email_marketing_consent_title),
      color = PrimaryTextColor,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
    Text(
      text = stringResource(R.string.permission_types_link),
      modifier = Modifier
        .padding(top = 4.dp, bottom = 12.dp)
        .clickable(role = Role.Button, onClick = onSelectImplied),
      color = LinkColor,
      fontSize = 14.sp,
      fontWeight = FontWeight.SemiBold
    )
    // Tapping the row or its check box selects that permission mode.
    Row(modifier = modifier.clickable(role = Role.Button) { onTooltipTapped(PermissionMode.Implied) }) {
      CircleCheckBox(checked = checkedImplied, onCheckedChange = { onTooltipTapped(PermissionMode.Implied) })
      Text(
        text = stringResource(R.string.implied_permission_option),
        modifier = Modifier.padding(start = 12.dp),
        color = PrimaryTextColor,
        fontSize = 14.sp
      )
    }
    // Dp.Hairline draws the thinnest line the display allows between the two options.
    Divider(modifier = Modifier.padding(vertical = 12.dp), color = DividerColor, thickness = Dp.Hairline)
    Row(modifier = modifier.clickable(role = Role.Button) { onTooltipTapped(PermissionMode.Express) }) {
      CircleCheckBox(checked = checkedExpress, onCheckedChange = { onTooltipTapped(PermissionMode.Express) })
      Text(
        text = stringResource(R.string.express_permission_option),
        modifier = Modifier.padding(start = 12.dp),
        color = PrimaryTextColor,
        fontSize = 14.sp
      )
    }
  }
}

/**
 * Makes a Text composable, that includes the anti-spam disclaimer.
 * A few portions of it are clickable and navigate to the relevant knowledge base article.
 */
@Composable
private fun renderAntiSpamDisclaimerText(
  onClick: (PolicyUrl) -> Unit,
  modifier: Modifier = Modifier,
  linkColor: Color = MaterialTheme.colors.primary,
  color: Color = PrimaryTextColor,
  fontSize: TextUnit = 16.sp,
) {
  // The link phrases are loaded first because they serve twice: as format arguments of the
  // disclaimer and as the keys used to find and tag their spans.
  val contactListReviewKb = stringResource(R.string.contact_list_review_link)
  val antiSpamPolicyKb = stringResource(R.string.anti_spam_policy_link)
  val disclaimerText = stringResource(
    R.string.anti_spam_disclaimer, contactListReviewKb, antiSpamPolicyKb
  )
  val annotatedText = buildAnnotatedString {
    append(disclaimerText)
    // Each link is styled and tagged with its own text, so a tap can be matched to it.
    val contactListReviewStart = disclaimerText.indexOf(contactListReviewKb)
    // The span covers the first occurrence of the phrase in the formatted text, from its start
    // index up to but not including start plus length.
    addStyle(
      SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold),
      contactListReviewStart,
      contactListReviewStart + contactListReviewKb.length
    )
    // Tag and value are both the phrase itself. onDisclaimerLinkClicked looks annotations up by
    // this tag.
    addStringAnnotation(
      contactListReviewKb,
      contactListReviewKb,
      contactListReviewStart,
      contactListReviewStart + contactListReviewKb.length
    )
    // The second phrase is searched for independently of the first, so the order of the two
    // phrases in the translated text does not matter.
    val antiSpamPolicyStart = disclaimerText.indexOf(antiSpamPolicyKb)
    addStyle(
      SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold),
      antiSpamPolicyStart,
      antiSpamPolicyStart + antiSpamPolicyKb.length
    )
    addStringAnnotation(
      antiSpamPolicyKb,
      antiSpamPolicyKb,
      antiSpamPolicyStart,
      antiSpamPolicyStart + antiSpamPolicyKb.length
    )
  }
  // The lambda captures annotatedText and both phrases so the click handler can resolve the tapped
  // character offset.
  ClickableText(
    text = annotatedText,
    modifier = modifier,
    style = TextStyle(color = color, fontSize = fontSize, fontFamily = AppFontFamily),
    onClick = { offset ->
      onDisclaimerLinkClicked(annotatedText, contactListReviewKb, antiSpamPolicyKb, onClick, offset)
    }
  )
}

/**
 * Maps a tapped character offset to a PolicyUrl. Each phrase is checked separately with a
 * zero-width range at the offset, which returns the annotations with that tag covering the offset.
 * A tap on plain text matches neither and calls nothing. Example: if the first link spans 10 to
 * 30, offset 15 reports ContactListReviewKb, while offset 40 reports nothing from that check.
 */
private fun onDisclaimerLinkClicked(annotated: AnnotatedString, contactReviewKb: String, antiSpamKb: String, onClick: (PolicyUrl) -> Unit, offset: Int) {
  annotated.getStringAnnotations(contactReviewKb, offset, offset)
    .firstOrNull()
    ?.let {
      onClick(PolicyUrl.ContactListReviewKb)
    }

  annotated.getStringAnnotations(antiSpamKb, offset, offset)
    .firstOrNull()
    ?.let {
      onClick(PolicyUrl.AntiSpamPolicy)
    }
}

/**
 * Consent step: a header row with the section title, an info icon and a step counter, then a
 * bordered box holding the consent widget. isEnabled selects the implied/express choice over the
 * single check box. The screen holds no selection. permissionMode comes from the caller and each
 * tap reports through onPermissionToggled, so the caller must update the mode for the view to
 * change.
 */
@Composable
fun renderAntiSpamPolicyConsentScreen(
  isEnabled: Boolean,
  onPermissionToggled: (PermissionMode, Boolean) -> Unit,
  onTooltipTapped: (PermissionInfoType) -> Unit,
  onOpenKnowledgeBaseArticle: (PolicyUrl) -> Unit,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues.Absolute(),
  permissionMode: PermissionMode? = null
) {
  // Both sides are resolved as left-to-right, so start is the left inset and end the right inset
  // whatever the layout direction. Only the horizontal insets of contentPadding are applied.
  val startPadding = contentPadding.calculateStartPadding(LayoutDirection.Ltr)
  val endPadding = contentPadding.calculateRightPadding(LayoutDirection.Ltr)
  Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {

    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = startPadding, end = endPadding)
    ) {
      Text(
        text = stringResource(R.string.permission_section_title),
        modifier = Modifier.padding(end = 8.dp),
        color = PrimaryTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppFontFamily,
        lineHeight = 20.sp
      )

      // The tap reports PermissionGeneralInfo through onTooltipTapped.
      Icon(
        painter = painterResource(R.drawable.ic_tooltip_info),
        contentDescription = "",
        modifier = Modifier.clickable(role = Role.Button) { openPermissionGeneralInfo(onTooltipTapped) }
      )

      // A weighted spacer takes the leftover width, which pushes the step counter to the end of
      // the row.
      Spacer(modifier = Modifier.weight(1f))

      // The step counter string is formatted with 2 and 2 as its two arguments.
      Text(
        text = stringResource(R.string.step_counter, 2, 2),
        color = PrimaryTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFontFamily,
        lineHeight = 20.sp
      )
    }

    Column(
      modifier = Modifier
        .padding(start = startPadding, end = endPadding)
        .border(1.dp, DividerColor, RoundedCornerShape(8.dp))
    ) {
      if (isEnabled) {
        // Tapping either option reports the tapped mode and whether it differs from the current
        // one. The permission-types link reports ImpliedAndExpressPermissionsInfo.
        renderAdvancedEmailMarketingConsent(
          checkedImplied = permissionMode == PermissionMode.Implied,
          checkedExpress = permissionMode == PermissionMode.Express,
          onSelectImplied = {
            openImpliedAndExpressInfo(onTooltipTapped)
          },
          onTooltipTapped = {
            onPermissionTypeSelectedWithChange(onPermissionToggled, permissionMode, it)
          }
        )
      } else {
        // The flag sent is derived from the current mode: it is true unless the mode is already
        // Implied.
        renderEmailMarketingConsent(
          checked = permissionMode == PermissionMode.Implied,
          onToggle = { onImpliedPermissionSelected(onPermissionToggled, permissionMode, it) }
        )
      }
    }
  }
}

/**
 * Reports Implied with true when the current mode is null or Express, and with false when it is
 * already Implied. Taps therefore alternate true and false as long as the caller updates
 * permissionMode between them.
 */
private fun onImpliedPermissionSelected(onPermissionToggled: (PermissionMode, Boolean) -> Unit, permissionMode: PermissionMode?, enabled: Boolean) {
  onPermissionToggled(PermissionMode.Implied, permissionMode != PermissionMode.Implied)
}

/**
 * Reports the tapped mode with a flag saying whether it differs from the current one. With Implied
 * selected, tapping Implied gives (Implied, false) and tapping Express gives (Express, true). With
 * nothing selected, any tap gives true.
 */
private fun onPermissionTypeSelectedWithChange(
  onPermissionToggled: (PermissionMode, Boolean) -> Unit,
  permissionMode: PermissionMode?,
  it: PermissionMode
) {
  onPermissionToggled(
    it,
    permissionMode != it
  )
}

/**
 * The contact form's permission for accounts with advanced email permissions: implied or express.
 * The link under the title opens the permission policy; errorText shows under the choice.
 */
@Composable
fun advanceAntiSpamPermission(
  label: String,
  onPermissionSelected: (PermissionMode) -> Unit,
  onPolicyClick: () -> Unit,
  permissionMode: PermissionMode?,
  errorText: String? = null,
) {
  // Unlike the consent screen, the tapped mode goes straight to onPermissionSelected with no
  // changed flag. A tap on the option already selected reports it again.
  Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Text(text = label, color = PrimaryTextColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
    renderAdvancedEmailMarketingConsent(
      checkedImplied = permissionMode == PermissionMode.Implied,
      checkedExpress = permissionMode == PermissionMode.Express,
      onSelectImplied = onPolicyClick,
      onTooltipTapped = onPermissionSelected
    )
    // Shown only when errorText is non-null, in the theme's error color.
    errorText?.let { Text(text = it, color = MaterialTheme.colors.error, fontSize = 14.sp, fontFamily = AppFontFamily) }
  }
}

/**
 * The contact form's permission for other accounts: one implied-permission check box. The info
 * icon opens the add-contacts sheet; errorText shows under the box.
 */
@Composable
fun basicAntiSpamImpliedPermission(
  label: String,
  onCheckedChange: (Boolean) -> Unit,
  onInfoClick: () -> Unit,
  permissionMode: PermissionMode?,
  errorText: String? = null,
) {
  Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      Text(text = label, modifier = Modifier.padding(end = 8.dp), color = PrimaryTextColor, fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
      Icon(painter = painterResource(R.drawable.ic_tooltip_info), contentDescription = "",
        modifier = Modifier.clickable(role = Role.Button, onClick = onInfoClick))
    }
    // onCheckedChange receives the check box's new value directly. The box shows checked only when
    // the mode is Implied, so an Express mode shows as unchecked.
    renderEmailMarketingConsent(checked = permissionMode == PermissionMode.Implied, onToggle = onCheckedChange)
    errorText?.let { Text(text = it, color = MaterialTheme.colors.error, fontSize = 14.sp, fontFamily = AppFontFamily) }
  }
}

/** Body of the add-contacts permission sheet: the consent text, then the anti-spam disclaimer with its links. */
@Composable
fun addContactConsentTooltipBottomSheet(onKnowledgeBaseArticle: (PolicyUrl) -> Unit, modifier: Modifier = Modifier, consentText: String) {
  Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
    Text(text = consentText, color = PrimaryTextColor, fontSize = 14.sp, fontFamily = AppFontFamily)
    // 14.sp matches the disclaimer to the consent text above it.
    renderAntiSpamDisclaimerText(onClick = onKnowledgeBaseArticle, color = PrimaryTextColor, fontSize = 14.sp)
  }
}

/** Body of the email permissions sheet: the general permission info. */
@Composable
fun emailPermissionsBottomSheet(onKnowledgeBaseArticle: (PolicyUrl) -> Unit, modifier: Modifier = Modifier) {
  // Delegates to showGenericPermissionsInfo and passes the modifier on unchanged.
  showGenericPermissionsInfo(onKnowledgeBaseArticle, modifier)
}
